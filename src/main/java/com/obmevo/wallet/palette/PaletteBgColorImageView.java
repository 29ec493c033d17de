/*
 * Forwards all four ImageView constructors unchanged and applies no palette color. Background and
 * image come only from the XML attributes or from later calls made by whoever holds the view.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PaletteBgColorImageView extends ImageView {
    public PaletteBgColorImageView(Context context) {
        super(context);

    }

    public PaletteBgColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PaletteBgColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PaletteBgColorImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
