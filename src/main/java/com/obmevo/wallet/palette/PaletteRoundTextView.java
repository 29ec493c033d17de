/*
 * Tints a TextView's compound drawables, the icons set with drawableStart and the like, with
 * PaletteColor.color. Text and background are left as declared.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obmevo.wallet.palette.widget.PaletteColor;

public class PaletteRoundTextView extends TextView {
    public PaletteRoundTextView(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    public PaletteRoundTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaletteColor();
    }

    private void initPaletteColor(){
        // setCompoundDrawableTintList exists only from API 23 (M). On older devices the icons keep
        // their own colors, and no fallback is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ColorStateList.valueOf makes a list with one color for every state, so pressed or
            // disabled icons share the same tint.
            this.setCompoundDrawableTintList(ColorStateList.valueOf(PaletteColor.color));
        }
    }
}
