/*
 * Taps the security screen's face ID switch twice and answers the consent dialog, first with
 * cancel and then with confirm. After each answer it checks the switch and AccountManage's lock
 * type. Starting from type 0, cancel must leave the switch off and the type 0, and confirm must
 * turn it on and store 1.
 */
package com.obmevo.wallet.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.hjq.widget.view.SwitchButton;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.ui.activity.SafeAndPrivateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The face ID consent of the security screen: cancel undoes the switch, confirm stores lock type 1. */
public class MessageDialogTest extends AppTestCase {

    @Test
    public void faceIdConsentCancelThenConfirm() {
        // Reset before the activity is built so the switch starts off and the tap opens the
        // consent dialog.
        AccountManage.getInstance().setLockType(0);
        SafeAndPrivateActivity activity = Robolectric.buildActivity(SafeAndPrivateActivity.class).setup().get();
        SwitchButton faceId = activity.findViewById(R.id.sw_faceid);

        faceId.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_ui_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel must undo the tap, leaving the switch unchecked.
        assertFalse(faceId.isChecked());
        assertEquals(0, AccountManage.getInstance().gettLockType());

        faceId.performClick();
        // Fetched again so the assertions act on the dialog this second tap showed.
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(faceId.isChecked());
        assertEquals(1, AccountManage.getInstance().gettLockType());
    }
}
