/*
 * Hands the ImageView's background drawable, not its src image, to ViewHelper.coloring with the
 * flag 1 right after each constructor. Backgrounds declared in XML therefore go through the shared
 * palette helper.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obmevo.wallet.utils.ViewHelper;

public class PaletteBgImageView extends ImageView {
    public PaletteBgImageView(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteBgImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    public PaletteBgImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaletteColor();
    }

    /**
     * getBackground runs after super has applied the XML attributes, so it sees the declared
     * background. It is null when none is declared, and that null is passed on as is.
     */
    private void initPaletteColor() {
        ViewHelper.coloring(this.getBackground(), this, 1);
    }
}
