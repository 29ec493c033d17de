/*
 * Paints a ConstraintLayout's background with the shared PaletteColor.color as soon as it is
 * built. All four constructors call super first and then the same private initializer, whether the
 * view is inflated from XML or created in code.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obmevo.wallet.palette.widget.PaletteColor;

public class PaletteBgColorConstraintLayout extends ConstraintLayout{
    public PaletteBgColorConstraintLayout(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteBgColorConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteBgColorConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    public PaletteBgColorConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaletteColor();
    }

    /**
     * setBackgroundColor replaces any background declared in XML with a plain color fill. The int
     * is read once here, so a later change to PaletteColor.color leaves an already built view
     * unchanged.
     */
    private void initPaletteColor(){
        this.setBackgroundColor(PaletteColor.color);
    }
}
