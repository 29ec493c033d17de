/*
 * Sets a TextView's text color to the shared PaletteColor.color in every constructor. Any
 * android:textColor from the layout is overwritten.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obmevo.wallet.palette.widget.PaletteColor;

public class PaletteColorTextView extends TextView {
    public PaletteColorTextView(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    public PaletteColorTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaletteColor();
    }

    /**
     * A single color is applied to all states, so pressed or disabled text-color selectors from
     * XML are lost. The value is read once per construction.
     */
    private void initPaletteColor(){
        this.setTextColor(PaletteColor.color);
    }
}
