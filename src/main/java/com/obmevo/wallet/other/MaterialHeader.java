package com.obmevo.wallet.other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

/**
 * The app's pull-to-refresh header: SmartRefreshLayout's material spinner. setColorSchemeColors
 * returns this class so the application's header factory can create and colour it in one
 * expression.
 */
public class MaterialHeader extends com.scwang.smart.refresh.header.MaterialHeader {

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colours of the spinner arc, cycled while refreshing.
     */
    @Override
    public MaterialHeader setColorSchemeColors(@ColorInt int... colors) {
        super.setColorSchemeColors(colors);
        return this;
    }
}
