/*
 * Gives a TextView palette text and a palette-treated background. The text color is set to
 * PaletteColor.color, then the background read after super's attribute pass goes to
 * ViewHelper.coloring with the flag 1.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.utils.ViewHelper;

public class PaletteColorBgTextView extends TextView {
    public PaletteColorBgTextView(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteColorBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteColorBgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    public PaletteColorBgTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaletteColor();
    }

    /**
     * The background reference is taken before setTextColor, which does not touch the background,
     * so the same drawable declared in XML is the one passed on. When no background is declared,
     * null is passed.
     */
    private void initPaletteColor() {
        Drawable drawable = this.getBackground();
        this.setTextColor(PaletteColor.color);
        ViewHelper.coloring(drawable, this, 1);

    }

}
