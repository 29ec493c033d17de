package com.obmevo.basic.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Unit conversion and screen size.
 */
public class DisplayHelper {

    /**
     * Converts dp to pixels with the system display density, rounding to the nearest pixel.
     */
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Screen width in pixels as the context's resources see it.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
