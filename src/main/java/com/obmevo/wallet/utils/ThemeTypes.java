package com.obmevo.wallet.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Day / night theme state.
 */
public class ThemeTypes {

    /**
     * Whether the context's configuration is in night mode, i.e. the dark theme is showing (set by
     * the app's night mode or the system's).
     */
    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
