package com.obmevo.basic.utils;

import android.content.Context;

/**
 * Common helpers of the basic module.
 */
public class Utils {

    /**
     * Screen height in pixels as the context's resources see it.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
