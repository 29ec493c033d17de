package com.obmevo.wallet.widget.editview;

import android.content.Context;

/**
 * Pixel / sp conversion.
 */
public class PxUtils {

    /**
     * Converts a pixel size (e.g. TextView.getTextSize()) to sp with the context's font scale,
     * rounded to the nearest whole sp.
     */
    public static int px2sp(Context context, float pxValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scaledDensity + 0.5f);
    }
}
