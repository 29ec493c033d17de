/*
 * Returns fixed configuration constants, written directly in the code: debug and logging off, a
 * release build type, the host URL, package name and version values.
 */
package com.obmevo.wallet.other;

/**
 *  应用配置类
 */
public final class AppConfig {

    /**
     * Both this switch and isLogEnable always return false, so code gated on them never runs.
     */
    public static boolean isDebug() {
        return false;
    }

    public static boolean isLogEnable() {
        return false;
    }

    public static String getBuglyId() {
        return "";
    }

    public static String getHostUrl() {
        return "https://app.wallet-host.example/";
    }

    public static String getAppH5VersionName() {
        return "1.0.0";
    }


    public static String getPackageName() {
        return "com.obmevo.wallet";
    }

    public static String getVersionName() {
        return "3.2.1";
    }

    public static int getVersionCode() {
        return 63;
    }

    public static String getBuildType() {
        return "release";
    }
}
