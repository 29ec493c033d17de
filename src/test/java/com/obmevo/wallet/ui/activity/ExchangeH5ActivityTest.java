package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J6: the exchange page, once loaded, gets the current wallet's addresses and the backend's token list. */
public class ExchangeH5ActivityTest extends AppTestCase {

    @Test
    public void loadedPageGetsWalletsThenTokenList() {
        ExchangeActivityTest.loggedInWallet();
        ExchangeH5Activity act = Robolectric.buildActivity(ExchangeH5Activity.class).setup().get();
        WebView page = act.findViewById(R.id.exchange_web);
        shadowOf(Looper.getMainLooper()).idle();
        String wallets = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(wallets, wallets.startsWith("javascript:UllaWeb.getWalletData(")
                && wallets.contains(WalletDBHelper.getWalletByNet("TRX").getAddress()));
        await(() -> shadowOf(page).getLastEvaluatedJavascript().startsWith("javascript:UllaWeb.getTokenList("));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("USDT"));
    }
}
