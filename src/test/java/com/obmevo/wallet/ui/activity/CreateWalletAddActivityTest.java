package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J6: a phrase for which the SDK derives no address is refused and nothing is stored; an answer after a pause is kept. */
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

    @Test
    public void answerArrivingAfterAPauseIsStillStored() {
        ActivityController<CreateWalletAddActivity> c = Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent()
                .putExtra("walletMnemonic0rPrivateKey", "legal winner thank year wave sausage worth useful legal winner thank yellow")).setup();
        ViewGroup content = c.get().findViewById(android.R.id.content);
        WebView sdk = (WebView) content.getChildAt(content.getChildCount() - 1);
        while (shadowOf(sdk).getLastEvaluatedJavascript() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        c.pause().resume(); // the screen goes off and on while the SDK derives the addresses
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(WalletDBHelper.getWalletsByCreateTag(GlobalHelper.WalletID).isEmpty());
        assertTrue(c.get().isFinishing());
    }
}
