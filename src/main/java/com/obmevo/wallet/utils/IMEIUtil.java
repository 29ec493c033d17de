package com.obmevo.wallet.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * Device identifiers.
 */
public class IMEIUtil {

    /**
     * The device's ANDROID_ID (per app signing key and user), or "" when the system gives none.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
