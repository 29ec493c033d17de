package com.obmevo.wallet.other.eth.utils;

import android.content.Context;

import java.io.File;

/**
 * @ClassName:AppFilePath
 * @Description: the app's own file directory, set up once from AppApplication.onCreate.
 */
public class AppFilePath {

    //应用私有文件目录（外部存储不可用时为内部存储）
    private static String appFilesDir;

    public static void init(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        appFilesDir = dir.getAbsolutePath();
    }
}
