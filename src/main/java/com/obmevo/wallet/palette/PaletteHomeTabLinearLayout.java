/*
 * Tints a LinearLayout's declared background with PaletteColor.colorLight rather than
 * PaletteColor.color. Unlike most siblings it does this directly with Drawable.setTint instead of
 * through ViewHelper.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obmevo.wallet.palette.widget.PaletteColor;

public class PaletteHomeTabLinearLayout extends LinearLayout {
    public PaletteHomeTabLinearLayout(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteHomeTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteHomeTabLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    public PaletteHomeTabLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaletteColor();
    }

    private void initPaletteColor(){
        // Tints the background declared in XML or a style, when one is present.
        Drawable drawable = this.getBackground();
        // With no background there is nothing to tint, and returning early avoids calling setTint
        // on null.
        if (drawable == null) {
            return;
        }

        // setTint, available from API 21, alters the drawable object itself. setBackground then
        // reattaches that same object to this view.
        drawable.setTint(PaletteColor.colorLight);
        this.setBackground(drawable);
    }
}
