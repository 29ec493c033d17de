package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertTrue;

import com.obmevo.host.ShadowSdkWebView;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

/** The exchange page, once loaded, gets the current wallet's addresses and the backend's token list. */
public class ExchangeH5ActivityTest extends AppTestCase {

    @Test
    public void loadedPageGetsWalletsThenTokenList() {
        ExchangeActivityTest.loggedInWallet();
        ExchangeH5Activity act = Robolectric.buildActivity(ExchangeH5Activity.class).setup().get();
        List<String> scripts = ((ShadowSdkWebView) Shadow.extract(act.findViewById(R.id.exchange_web))).getEvaluatedScripts();
        await(() -> scripts.size() >= 2); // the token list's answer may land in the same looper turn as the page load
        assertTrue(scripts.get(0), scripts.get(0).startsWith("javascript:UllaWeb.getWalletData(")
                && scripts.get(0).contains(WalletDBHelper.getWalletByNet("TRX").getAddress()));
        assertTrue(scripts.get(1), scripts.get(1).startsWith("javascript:UllaWeb.getTokenList(") && scripts.get(1).contains("USDT"));
    }
}
