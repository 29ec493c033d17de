/*
 * Opens the lock-time sheet from the security screen's lock_time row and checks what a choice or a
 * close does to AccountManage's stored lock time and to the tx_time label. Choosing 30 minutes
 * must close the sheet, store 30, show it through str_num_minutes and mark that row when the sheet
 * is opened again. Closing must leave a preset 5 as it was.
 */
package com.obmevo.wallet.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.ui.activity.SafeAndPrivateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The lock-time sheet of the security screen, built on BaseDialog.Builder. */
public class LockTimeDialogTest extends AppTestCase {

    /**
     * Clicks the row and returns the newest dialog; the isShowing check fails the test here if
     * that click showed nothing.
     */
    private static Dialog open(SafeAndPrivateActivity activity) {
        activity.findViewById(R.id.lock_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void choiceIsStoredShownAndMarkedAndTheSheetCloses() {
        // The activity is built after any stored lock time is set, so its label reflects the
        // stored value from the start.
        SafeAndPrivateActivity activity = Robolectric.buildActivity(SafeAndPrivateActivity.class).setup().get();
        Dialog dialog = open(activity);
        dialog.findViewById(R.id.time30m).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(30, AccountManage.getInstance().getLockTime());
        // The expected label is formatted from str_num_minutes with 30, so it matches whatever
        // locale the test runs in.
        assertEquals(activity.getString(R.string.str_num_minutes, 30),
                ((TextView) activity.findViewById(R.id.tx_time)).getText().toString());
        // Reopened, the sheet marks the stored choice.
        assertNotNull(((TextView) open(activity).findViewById(R.id.time30m)).getCompoundDrawables()[2]);
    }

    @Test
    public void closeDismissesWithoutChoosing() {
        // Set before the activity is built so the screen starts showing 5 minutes.
        AccountManage.getInstance().setLockTime(5);
        SafeAndPrivateActivity activity = Robolectric.buildActivity(SafeAndPrivateActivity.class).setup().get();
        Dialog dialog = open(activity);
        dialog.findViewById(R.id.close).performClick();

        assertFalse(dialog.isShowing());
        // The stored 5 and its label being unchanged show that close stores no choice.
        assertEquals(5, AccountManage.getInstance().getLockTime());
        assertEquals(activity.getString(R.string.str_num_minutes, 5),
                ((TextView) activity.findViewById(R.id.tx_time)).getText().toString());
    }
}
