// Stand-in for com.yc.netlib (a network inspection library), which no registry serves here.
package com.yc.netlib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders the library writes to.
 */
public class ToolFileUtils {

    private ToolFileUtils() {
    }

    /**
     * The folder for saved pictures: the app's external Pictures folder, or its private
     * files/pictures when there is no external storage. Created when missing.
     */
    public static String getCrashPicPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
