package com.obmevo.wallet.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.obmevo.wallet.app.AppApplication;

/**
 * Resource access through the application context, for code that has no context of its own.
 */
public class UiUtils {

    /**
     * The application context; null before the application is created.
     */
    public static Context getContext() {
        return AppApplication.getInstance();
    }

    /**
     * Whether the app's current layout direction is right-to-left (e.g. Arabic).
     */
    public static boolean isRtl() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * A dimension in whole pixels.
     */
    public static int getDimens(@DimenRes int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }

    public static String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    /**
     * Converts dp to pixels with the app's display density, rounded to the nearest pixel.
     */
    public static int dip2px(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Colour components (0..255) as "#RRGGBB", e.g. (25, 80, 188) gives "#1950BC".
     */
    public static String toHex(int red, int green, int blue) {
        return String.format("#%02X%02X%02X", red & 0xFF, green & 0xFF, blue & 0xFF);
    }
}
