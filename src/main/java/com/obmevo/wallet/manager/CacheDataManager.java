/*
 * Measures and clears the app's internal cache directory, and the external cache directory too
 * when external storage is mounted. getTotalCacheSize sums file lengths recursively with
 * getFolderSize and turns the byte count into text with getFormatSize. clearAllCache walks the
 * same two directories with deleteDir.
 */
package com.obmevo.wallet.manager;

import android.content.Context;
import android.os.Environment;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.math.BigDecimal;

/**
 * 功能：缓存数据类
 */

public final class CacheDataManager {

    /**
     * 获取缓存大小
     */
    public static String getTotalCacheSize(Context context)   {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除缓存
     */
    public static void clearAllCache(Context context){
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 递归删除文件
     */
    private static boolean deleteDir(File dir){
        if(dir == null){
            return false;
        }
        if(dir.isDirectory()){
            // Only plain files are deleted. Directories are walked but kept, and a call on a
            // directory returns false even when all its children were removed. A null dir or an
            // unreadable listing also returns false.
            String[]children = dir.list();
            if(children == null){
                return false;
            }
            for(String child : children){
                deleteDir(new File(dir,child));
            }
        } else{
            return  dir.delete();
        }
        return false;
    }

    /**
     * 递归获取文件大小
     */
    private static long getFolderSize(File file){
        long size = 0;
        try {
            // A null file throws here, and the exception is caught, reported to Bugly and counted
            // as 0. An unreadable directory adds 0.
            File[]fileList = file.listFiles();
            if(fileList == null){
                return 0;
            }
            for(File ele : fileList){
                if(ele.isDirectory()){
                    size += getFolderSize(ele);
                }else{
                    size += ele.length();
                }
            }
        } catch (Exception e){
            CrashReport.postCatchedException(e);
        }
        return size;
    }

    /**
     * 文件大小格式化为对应的单位
     */
    public static String getFormatSize(double size) {
        // Each step divides by 1024, and the first quotient below 1 selects the previous unit,
        // rounded half-up to two places. For example, 1536 bytes is 1.5 KB and gives "1.50K",
        // 3145728 gives "3.00M", and anything under 1024 bytes returns "0K".
        double kiloByte = size/1024;
        if(kiloByte < 1){
            return "0K";
        }

        double megaByte = kiloByte/1024;
        if(megaByte < 1){
            BigDecimal result1 = new BigDecimal(kiloByte);
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "K";
        }

        double gigaByte = megaByte/1024;
        if(gigaByte < 1){
            BigDecimal result2  = new BigDecimal(megaByte);
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "M";
        }

        double teraBytes = gigaByte/1024;
        if(teraBytes < 1){
            BigDecimal result3 = new BigDecimal(gigaByte);
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return  result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
