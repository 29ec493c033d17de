// Stand-in for the OneSignal push SDK (com.onesignal), a library no registry serves here.
package com.onesignal;

import android.content.Context;
import android.util.Log;

/**
 * The push client without a push service: it keeps what the app sets (log level, app id,
 * context, external user id, opened handler) and logs it at the chosen level. Nothing goes over
 * the network and no notification ever arrives, so the opened handler is never called.
 */
public class OneSignal {

    private static final String TAG = "OneSignal";

    public enum LOG_LEVEL {
        NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE
    }

    /** Called when the user opens a notification. */
    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    private static LOG_LEVEL sLogCatLevel = LOG_LEVEL.WARN;
    private static LOG_LEVEL sVisualLogLevel = LOG_LEVEL.NONE;
    private static String sAppId;
    private static Context sAppContext;
    private static String sExternalUserId;
    private static OSNotificationOpenedHandler sNotificationOpenedHandler;

    private OneSignal() {
    }

    /** Log level for logcat and for on-screen alerts (the latter are not shown here). */
    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLogLevel) {
        sLogCatLevel = logCatLevel;
        sVisualLogLevel = visualLogLevel;
    }

    public static void setAppId(String appId) {
        sAppId = appId;
        log(LOG_LEVEL.DEBUG, "setAppId: " + appId);
    }

    public static void initWithContext(Context context) {
        sAppContext = context.getApplicationContext();
        if (sAppId == null) {
            log(LOG_LEVEL.ERROR, "initWithContext called before setAppId");
        } else {
            log(LOG_LEVEL.DEBUG, "initialised for app id " + sAppId);
        }
    }

    public static void setExternalUserId(String externalId) {
        sExternalUserId = externalId;
        log(LOG_LEVEL.DEBUG, "setExternalUserId: " + externalId);
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        sNotificationOpenedHandler = handler;
    }

    private static void log(LOG_LEVEL level, String message) {
        if (level.ordinal() > sLogCatLevel.ordinal() || level == LOG_LEVEL.NONE) {
            return;
        }
        switch (level) {
            case FATAL:
            case ERROR:
                Log.e(TAG, message);
                break;
            case WARN:
                Log.w(TAG, message);
                break;
            case INFO:
                Log.i(TAG, message);
                break;
            case DEBUG:
                Log.d(TAG, message);
                break;
            default:
                Log.v(TAG, message);
                break;
        }
    }
}
