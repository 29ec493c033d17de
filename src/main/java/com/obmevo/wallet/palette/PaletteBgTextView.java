/*
 * Sends a TextView's background drawable to ViewHelper.coloring with the flag 1 after each
 * constructor. Text color is left as declared.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obmevo.wallet.utils.ViewHelper;

public class PaletteBgTextView extends TextView {
    public PaletteBgTextView(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteBgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    public PaletteBgTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaletteColor();
    }

    /**
     * This runs after super has read the attributes, so the XML background is already set. A
     * background assigned later in code does not go through this path.
     */
    private void initPaletteColor() {
        ViewHelper.coloring(this.getBackground(), this, 1);

    }

}
