package com.obmevo.wallet.modleNew3.walletSet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.ui.activity.CreateWalletAddActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J13: renaming a stored wallet from its detail screen. */
public class WalletDetailActivityTest extends AppTestCase {

    @Test
    public void doneOnTheNameRenamesTheWalletAndAnEmptyNameIsRefused() {
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("walletName", "Main")
                .putExtra("walletMnemonic0rPrivateKey", "letter advice cage absurd amount doctor acoustic avoid letter advice cage above")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        String tag = GlobalHelper.WalletID;
        WalletDetailActivity act = Robolectric.buildActivity(WalletDetailActivity.class, new Intent()
                .putExtra("walletAddress", WalletDBHelper.getWalletCurrent().getAddress())
                .putExtra("walletName", "Main").putExtra("walletUserId", tag)).setup().get();
        EditText name = act.findViewById(R.id.walletName);

        name.setText("Savings");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Savings", GlobalHelper.getWalletName(tag, ""));

        name.setText("");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Savings", GlobalHelper.getWalletName(tag, ""));
        assertEquals(act.getString(R.string.str_input_wallet_name), ShadowToast.getTextOfLatestToast());
    }
}
