/*
 * Gives a TitleBar the shared PaletteColor.color as its background in each of its three
 * constructors. This overrides any background set in the layout.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;

import com.hjq.bar.TitleBar;
import com.obmevo.wallet.palette.widget.PaletteColor;

public class PaletteBgTitleBar extends TitleBar {
    public PaletteBgTitleBar(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteBgTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteBgTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    /**
     * The color is copied in at construction, so a later change to PaletteColor.color needs
     * another call or a new view.
     */
    private void initPaletteColor(){
        this.setBackgroundColor(PaletteColor.color);
    }
}
