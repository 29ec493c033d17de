/*
 * Passes each of the four constructors straight to FrameLayout and applies no palette color. The
 * background therefore stays whatever the XML attributes or later calls give it, unlike
 * PaletteBgColorConstraintLayout.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PaletteBgColorFrameLayout extends FrameLayout {
    public PaletteBgColorFrameLayout(Context context) {
        super(context);

    }

    public PaletteBgColorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PaletteBgColorFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PaletteBgColorFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
