package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.provider.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The plain browser hands a page's WalletConnect v1 link on, whole, to WalletConnect v1. */
public class BrowserHistoryActivityTest extends AppTestCase {

    @Test
    public void walletConnectLinkOfAPageOpensWalletConnectV1() {
        BrowserHistoryActivity browser = Robolectric.buildActivity(BrowserHistoryActivity.class,
                new Intent().putExtra("url", "https://app.example/dapp")).setup().get();
        WebView web = browser.findViewById(R.id.wv_browser_view);
        String link = "wc:" + "ab".repeat(16) + "@1?bridge=https%3A%2F%2Fbridge.example&key=" + "cd".repeat(32);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);

        Intent handed = shadowOf(browser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), handed.getComponent().getClassName());
        MainActivity opener = Robolectric.buildActivity(MainActivity.class, handed).create().get();
        Intent wc = shadowOf(opener).getNextStartedActivity();
        assertEquals(WalletConnectV1Activity.class.getName(), wc.getComponent().getClassName());
        assertEquals(link, wc.getStringExtra("uri"));
    }
}
