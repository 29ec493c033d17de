/*
 * A plain View whose four constructors go straight to View. It adds no palette coloring, so its
 * look comes from layout attributes alone.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PaletteLineView extends View {
    public PaletteLineView(Context context) {
        super(context);
    }

    public PaletteLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaletteLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PaletteLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
