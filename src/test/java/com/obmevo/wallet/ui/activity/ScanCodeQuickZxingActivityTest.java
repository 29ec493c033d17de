package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

/** The scanner asks for the camera and tells the user when the permission is granted. */
public class ScanCodeQuickZxingActivityTest extends AppTestCase {

    @Test
    public void asksForCameraAndReportsGrant() {
        Activity activity = Robolectric.buildActivity(ScanCodeQuickZxingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES},
                request.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[2]);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.str_get_permission_success), ShadowToast.getTextOfLatestToast());
    }
}
