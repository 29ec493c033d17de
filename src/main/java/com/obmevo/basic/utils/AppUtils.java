package com.obmevo.basic.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * App and device information.
 */
public class AppUtils {

    /**
     * The device name as shown to the user: manufacturer and model, e.g. "Google Pixel 7". When
     * the model already starts with the manufacturer, only the model is returned.
     */
    public static String getDisplayDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim();
        String model = Build.MODEL == null ? "" : Build.MODEL.trim();
        if (TextUtils.isEmpty(manufacturer)) {
            return model;
        }
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }
}
