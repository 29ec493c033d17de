// Stand-in for Cockroach (com.wanjian.cockroach), a library no registry serves here.
package com.wanjian.cockroach;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Crash log files: one file per caught exception, named {@code crash-<epoch millis>}, in the
 * app's private folder {@link #crashLogDir(Context)}. A file holds the time, the device and the
 * stack trace.
 */
public final class CrashLog {

    private static final String DIR_NAME = "cockroach_crash_log";

    private CrashLog() {
    }

    /** The folder the crash logs are written to (created when missing). */
    public static String crashLogDir(Context context) {
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Writes one crash log file for throwable. */
    public static void saveCrashLog(Context context, Throwable throwable) {
        long now = System.currentTimeMillis();
        File file = new File(crashLogDir(context), "crash-" + now);
        try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(file), StandardCharsets.UTF_8))) {
            writer.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(now)));
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL);
            writer.println("android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
            writer.println();
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
