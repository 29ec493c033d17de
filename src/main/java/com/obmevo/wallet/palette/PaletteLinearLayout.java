/*
 * Passes a LinearLayout's background drawable to ViewHelper.coloring with the flag 1 after each of
 * the four constructors. This differs from PaletteHomeTabLinearLayout, which tints with colorLight
 * itself.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obmevo.wallet.utils.ViewHelper;

public class PaletteLinearLayout extends LinearLayout {
    public PaletteLinearLayout(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    public PaletteLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaletteColor();
    }

    /**
     * The background is the one left by super's attribute and style pass. It may be null when none
     * is declared, and that null is passed on.
     */
    private void initPaletteColor() {
        ViewHelper.coloring(this.getBackground(), this, 1);
    }

}
