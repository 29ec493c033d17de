/*
 * Passes a Button's background drawable to ViewHelper.coloring with the flag 1 once, right after
 * super has applied the XML attributes and style. Text and compound drawables are left alone.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.obmevo.wallet.utils.ViewHelper;

public class PaletteButton extends Button {
    public PaletteButton(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    public PaletteButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaletteColor();
    }

    /**
     * Only the background present at construction is handled. A background set later through
     * setBackground or a selector swap in code is not recolored here.
     */
    private void initPaletteColor(){
        ViewHelper.coloring(this.getBackground(), this, 1);
    }
}
