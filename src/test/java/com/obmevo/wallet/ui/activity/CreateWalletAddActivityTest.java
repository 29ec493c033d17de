package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A phrase for which the SDK derives no address is refused and nothing is stored; an answer after a pause is kept. */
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
        CreateWalletAddActivity act = Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent()
                .putExtra("walletMnemonic0rPrivateKey", "legal winner thank year wave sausage worth useful legal winner thank yellow")).setup().get();
        String first = GlobalHelper.WalletID;
        // Robolectric runs the SDK page load before onResume; on a device it ends after it. Let the
        // page finish again and the screen go off and on before the SDK answers.
        ViewGroup content = act.findViewById(android.R.id.content);
        WebView sdk = (WebView) content.getChildAt(content.getChildCount() - 1);
        shadowOf(sdk).getWebViewClient().onPageFinished(sdk, sdk.getUrl());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(act);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(act);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(first, GlobalHelper.WalletID);
        assertFalse(WalletDBHelper.getWalletsByCreateTag(GlobalHelper.WalletID).isEmpty());
    }
}
