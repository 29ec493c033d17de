/*
 * Passes the ImageView's src image from getDrawable, not its background, to ViewHelper.coloring
 * with the flag 0. The background-based siblings pass 1 instead.
 */
package com.obmevo.wallet.palette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obmevo.wallet.utils.ViewHelper;

public class PaletteImageView extends ImageView {
    public PaletteImageView(Context context) {
        super(context);
        initPaletteColor();
    }

    public PaletteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaletteColor();
    }

    public PaletteImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaletteColor();
    }

    public PaletteImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaletteColor();
    }

    /**
     * getDrawable is null when no src is declared. An image set later with setImageResource or
     * similar does not go through this path.
     */
    private void initPaletteColor() {
        ViewHelper.coloring(this.getDrawable(), this, 0);
    }

}
