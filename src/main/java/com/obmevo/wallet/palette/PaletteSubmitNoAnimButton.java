/*
 * Passes a SubmitButtonNoAnim's background drawable to ViewHelper.coloring with the flag 1 in each
 * of the three constructors the base class provides.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;

import com.hjq.widget.view.SubmitButtonNoAnim;
import com.obmevo.wallet.utils.ViewHelper;

public class PaletteSubmitNoAnimButton extends SubmitButtonNoAnim {
    public PaletteSubmitNoAnimButton(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteSubmitNoAnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteSubmitNoAnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    /**
     * The background is read after super has finished, so it is whatever the base class and the
     * XML attributes left.
     */
    private void initPaletteColor() {
        ViewHelper.coloring(this.getBackground(), this, 1);
    }
}
