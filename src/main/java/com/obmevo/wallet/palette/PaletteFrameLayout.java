/*
 * Passes a FrameLayout's background drawable to ViewHelper.coloring with the flag 1 after each of
 * the four constructors. Children and foreground are not touched.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obmevo.wallet.utils.ViewHelper;

public class PaletteFrameLayout extends FrameLayout {
    public PaletteFrameLayout(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    public PaletteFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaletteColor();
    }

    /**
     * Only the background present at construction is handled. A background assigned later in code
     * is left as given.
     */
    private void initPaletteColor() {
        ViewHelper.coloring(this.getBackground(), this, 1);
    }

}
