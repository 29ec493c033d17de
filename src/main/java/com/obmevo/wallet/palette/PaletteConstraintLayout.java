/*
 * Passes a ConstraintLayout's background drawable to ViewHelper.coloring with the flag 1 once each
 * constructor has finished super. This is the ViewHelper-based counterpart of
 * PaletteBgColorConstraintLayout, which sets a flat color instead.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obmevo.wallet.utils.ViewHelper;

public class PaletteConstraintLayout extends ConstraintLayout {
    public PaletteConstraintLayout(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    public PaletteConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaletteColor();
    }

    /**
     * The background is read after super has applied the layout attributes. If none was declared,
     * the drawable is null and is handed on unchanged.
     */
    private void initPaletteColor() {
        Drawable mDrawable = this.getBackground();
        this.getId();
        ViewHelper.coloring(mDrawable, this, 1);
    }
}
