/*
 * Fills the two code screens of the pay-password activity, opened with both navigation extras
 * false, and checks what WalletDaoUtils stores. A mismatching confirmation leaves the stored code
 * empty and keeps the first entry screen and its error text visible. Entering the same six digits
 * twice stores them and finishes the activity.
 */
package com.obmevo.wallet.modleNew.zChangePayPsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Setting the pay password: six digits entered and confirmed are stored; a mismatch is refused. */
public class ChangePayPswActivityTest extends AppTestCase {

    private ChangePayPswActivity act;

    /**
     * Types the first code and taps its button, then types the confirmation and taps its button;
     * the order matters because the confirmation screen follows the first one.
     */
    private void enter(String first, String again) {
        ((EditText) act.findViewById(R.id.tab3CodeInput)).setText(first);
        act.findViewById(R.id.tab3Btn).performClick();
        ((EditText) act.findViewById(R.id.tab4CodeInput)).setText(again);
        act.findViewById(R.id.tab4Btn).performClick();
    }

    @Test
    public void confirmedCodeIsStoredAndAMismatchIsRefused() {
        act = Robolectric.buildActivity(ChangePayPswActivity.class, new Intent()
                .putExtra("goImportWallet", false).putExtra("goAddNet", false)).setup().get();
        enter("246810", "246811");
        assertEquals("", WalletDaoUtils.getPayPsw());
        assertEquals(View.VISIBLE, act.findViewById(R.id.createTab3Cl).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.tab3ErrorTv).getVisibility());
        assertFalse(act.isFinishing());

        enter("246810", "246810");
        assertEquals("246810", WalletDaoUtils.getPayPsw());
        assertTrue(act.isFinishing());
    }
}
