// Stand-in for Cockroach (com.wanjian.cockroach), a library no registry serves here.
package com.wanjian.cockroach;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the app alive after exceptions.
 * <ul>
 * <li>Other threads: a default uncaught-exception handler reports to
 * {@link ExceptionHandler#onUncaughtExceptionHappened}.</li>
 * <li>Main thread: a runnable posted to the main looper runs {@code Looper.loop()} inside a
 * try/catch, again after each exception, so the looper keeps running. The first caught exception
 * enters safe mode; each is reported, and one thrown from an activity lifecycle step is also
 * reported as a possible black screen.</li>
 * </ul>
 * The main-looper wrap needs a real device looper. Under Robolectric (Build.FINGERPRINT
 * "robolectric") the main looper is driven by the test, and a nested {@code Looper.loop()} would
 * block it forever, so there only the thread handler is installed and main-thread exceptions
 * reach the test as they would without this library.
 */
public final class Cockroach {

    private static ExceptionHandler sExceptionHandler;
    private static boolean sInstalled;
    private static boolean sSafeMode;

    private Cockroach() {
    }

    public static synchronized void install(Context context, ExceptionHandler exceptionHandler) {
        // A later install (e.g. a new Application in the same process) replaces the handler;
        // the main looper is wrapped once.
        sExceptionHandler = exceptionHandler;
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> report(thread, throwable));

        if (sInstalled || "robolectric".equals(Build.FINGERPRINT)) {
            return;
        }
        sInstalled = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            while (true) {
                try {
                    Looper.loop();
                    // loop() returns only when the looper quits.
                    return;
                } catch (Throwable e) {
                    if (!sSafeMode) {
                        sSafeMode = true;
                        try {
                            sExceptionHandler.onEnterSafeMode();
                        } catch (Throwable inner) {
                            bandage(inner);
                        }
                    }
                    report(Looper.getMainLooper().getThread(), e);
                    if (isLifecycleException(e)) {
                        try {
                            sExceptionHandler.onMayBeBlackScreen(e);
                        } catch (Throwable inner) {
                            bandage(inner);
                        }
                    }
                }
            }
        });
    }

    public static synchronized boolean isSafeMode() {
        return sSafeMode;
    }

    private static void report(Thread thread, Throwable throwable) {
        try {
            sExceptionHandler.onUncaughtExceptionHappened(thread, throwable);
        } catch (Throwable inner) {
            bandage(inner);
        }
    }

    private static void bandage(Throwable throwable) {
        try {
            sExceptionHandler.onBandageExceptionHappened(throwable);
        } catch (Throwable ignored) {
            // Nothing is left to report to.
        }
    }

    /** Thrown while ActivityThread was running an activity lifecycle step. */
    private static boolean isLifecycleException(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                if ("android.app.ActivityThread".equals(element.getClassName())) {
                    String method = element.getMethodName();
                    if (method.startsWith("handleLaunchActivity") || method.startsWith("handleStartActivity")
                            || method.startsWith("handleResumeActivity") || method.startsWith("handlePauseActivity")
                            || method.startsWith("handleStopActivity") || method.startsWith("handleRelaunchActivity")
                            || method.startsWith("performLaunchActivity") || method.startsWith("performResumeActivity")) {
                        return true;
                    }
                }
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return false;
    }
}
