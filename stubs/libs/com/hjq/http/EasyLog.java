// Stand-in for the EasyHttp library (com.hjq.http.EasyLog): the library's logger, which the app
// also uses for its own messages. Writes to logcat under the tag "EasyHttp" when the installed
// EasyConfig has logging enabled.
package com.hjq.http;

import android.util.Log;

public final class EasyLog {

    private static final String TAG = "EasyHttp";

    private EasyLog() {}

    private static boolean isEnabled() {
        EasyConfig config = EasyConfig.peek();
        return config != null && config.isLogEnabled();
    }

    public static void print(String log) {
        if (isEnabled()) {
            Log.i(TAG, String.valueOf(log));
        }
    }

    public static void print(String key, String value) {
        if (isEnabled()) {
            Log.i(TAG, key + " " + value);
        }
    }

    public static void print(Throwable throwable) {
        if (isEnabled()) {
            Log.e(TAG, String.valueOf(throwable), throwable);
        }
    }
}
