/*
 * Sets the text color to the white color resource in every constructor. Any textColor from the
 * layout is overwritten, and PaletteColor is not used.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obmevo.wallet.R;

public class PaletteTextView extends TextView {
    public PaletteTextView(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    public PaletteTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaletteColor();
    }

    /**
     * Because this runs after super applies the XML attributes, a text color given in the layout
     * file has no effect. To change it, call setTextColor after construction.
     */
    private void initPaletteColor(){
        this.setTextColor(getResources().getColor(R.color.white));
    }
}
