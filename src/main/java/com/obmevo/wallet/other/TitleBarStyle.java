/*
 * Supplies the title bar defaults from app resources. dp and sp sizes are converted to pixels with
 * the display metrics of the context passed in each call. They are computed on every call rather
 * than cached, so they follow the current density and font scale.
 */
package com.obmevo.wallet.other;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.hjq.bar.ITitleBarStyle;
import com.obmevo.wallet.R;

/**
 *  标题栏默认样式: the app's title colour as background, white texts and the back arrow on the
 *  left. Pages change single parts through the TitleBar setters.
 */
public final class TitleBarStyle implements ITitleBarStyle {

    @Override
    public int getTitleBarHeight(Context context) {
        // 50 dp at a density of 2.75 is 137.5, which dp2px cuts to 137 px.
        return dp2px(context, 50);
    }

    @Override
    public Drawable getTitleBarBackground(Context context) {
        // Context.getColor needs API level 23 or later.
        return new ColorDrawable(context.getColor(R.color.app_title_color));
    }

    @Override
    public Drawable getBackButtonDrawable(Context context) {
        return context.getDrawable(R.mipmap.ic_left_back);
    }

    @Override
    public int getTitleColor(Context context) {
        return context.getColor(R.color.white);
    }

    @Override
    public int getChildTitleColor(Context context) {
        return context.getColor(R.color.white);
    }

    @Override
    public float getTitleSize(Context context) {
        // Follows the user's font size setting: 17 sp at a scaled density of 3 gives 51 px.
        return sp2px(context, 17);
    }

    @Override
    public float getChildTitleSize(Context context) {
        return sp2px(context, 14);
    }

    @Override
    public int getChildHorizontalPadding(Context context) {
        return dp2px(context, 15);
    }

    /**
     * The cast drops the fraction instead of rounding, so 15 dp at density 1.5 gives 22.5, stored
     * as 22.
     */
    private static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns the float unrounded, since text sizes take fractional pixels.
     */
    private static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
