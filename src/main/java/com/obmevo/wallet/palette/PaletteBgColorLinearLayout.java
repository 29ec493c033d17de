/*
 * Forwards all four LinearLayout constructors unchanged and does no palette coloring of its own.
 * The background is left exactly as the XML attributes, the style or later code set it.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PaletteBgColorLinearLayout extends LinearLayout {
    public PaletteBgColorLinearLayout(Context context) {
        super(context);

    }

    public PaletteBgColorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PaletteBgColorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PaletteBgColorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
