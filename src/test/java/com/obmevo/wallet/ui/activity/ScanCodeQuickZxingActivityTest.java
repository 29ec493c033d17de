package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    /**
     * The gallery is opened for a picture and a read code goes back to the caller. The picture's
     * pixels cannot be read here: Robolectric's content resolver (MediaStore.getBitmap) gives a
     * blank bitmap, so the decoder's result is played through the scanner's delegate.
     */
    @Test
    public void readCodeGoesBackToTheCaller() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        ScanCodeQuickZxingActivity scan = Robolectric.buildActivity(ScanCodeQuickZxingActivity.class,
                new Intent().putExtra("requestCode", 102)).setup().get();
        scan.findViewById(R.id.rl_select_pic).performClick();
        assertEquals(ImageSelectActivity.class.getName(),
                shadowOf(scan).getNextStartedActivityForResult().intent.getComponent().getClassName());

        scan.onScanQRCodeSuccess("");
        assertEquals(scan.getString(R.string.str_qr_code_recog_faild), ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        scan.onScanQRCodeSuccess(" 0x00000000000000000000000000000000000000a9\n");
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("0x00000000000000000000000000000000000000a9", shadowOf(scan).getResultIntent().getStringExtra("qrCode"));
    }
}
