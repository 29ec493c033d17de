// Stand-in for the XXPermissions library (com.hjq.permissions.Permission): names of the runtime
// permissions the app asks for.
package com.hjq.permissions;

public final class Permission {

    public static final String CAMERA = "android.permission.CAMERA";

    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /** Exists from Android 13 (API 33); before that READ_EXTERNAL_STORAGE covers images. */
    public static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";

    /** Exists from Android 13 (API 33); before that notifications are on unless the user turned them off. */
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    private Permission() {}
}
