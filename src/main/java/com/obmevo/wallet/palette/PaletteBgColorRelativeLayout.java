/*
 * Forwards all four RelativeLayout constructors unchanged and adds no palette coloring. The
 * background is left exactly as the layout attributes, the applied style or later calls by the
 * owning code set it.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PaletteBgColorRelativeLayout extends RelativeLayout {
    public PaletteBgColorRelativeLayout(Context context) {
        super(context);

    }

    public PaletteBgColorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PaletteBgColorRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PaletteBgColorRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
