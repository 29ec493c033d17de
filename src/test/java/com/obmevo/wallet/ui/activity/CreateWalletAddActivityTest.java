package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J6 error path: a phrase for which the SDK derives no address is refused and nothing is stored. */
public class CreateWalletAddActivityTest extends AppTestCase {

    @Test
    public void phraseTheSdkRefusesClosesTheScreenWithError() {
        CreateWalletAddActivity act = Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent()
                .putExtra("walletMnemonic0rPrivateKey", "wallet wallet wallet wallet wallet wallet wallet wallet wallet wallet wallet wallet")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
        assertEquals(-2, shadowOf(act).getResultCode());
        assertEquals(act.getString(R.string.private_key_error), ShadowToast.getTextOfLatestToast());
        assertTrue(WalletDBHelper.getAllWallet().isEmpty());
    }
}
