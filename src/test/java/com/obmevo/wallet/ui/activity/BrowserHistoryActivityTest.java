/*
 * Two tests call BrowserHistoryActivity's WebViewClient directly, as a page would when it
 * navigates. The first opens a page under a host made unique with System.nanoTime, so the LitePal
 * history row it checks can only come from this visit. It then follows an ordinary link, a
 * wallet-scheme link and the share item of the more menu. The second feeds a WalletConnect v1 link
 * and follows it through MainActivity, which receives it first and starts WalletConnectV1Activity
 * with the link as its uri extra.
 */
package com.obmevo.wallet.ui.activity;

import static com.obmevo.wallet.ui.activity.WalletConnectV1ActivityTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.WebHistoryDB;
import com.obmevo.wallet.provider.MainActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;

/** The browser with history: a visit is recorded, links load in place, wallet links go to the DApp browser or WalletConnect v1, the page is shared. */
public class BrowserHistoryActivityTest extends AppTestCase {

    @Test
    public void visitIsRecordedLinksFollowedAndThePageShared() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The timestamp makes the host unique, so the row found by webUrl below belongs to this
        // visit and to no earlier one in the same database.
        String host = "hist" + System.nanoTime() + ".example";
        BrowserHistoryActivity.start(from, "https://" + host + "/p?q=1");
        BrowserHistoryActivity a = Robolectric.buildActivity(BrowserHistoryActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = a.findViewById(R.id.wv_browser_view);
        assertEquals("https://" + host + "/p?q=1", shadowOf(web).getLastLoadedUrl());
        // The title shows only the scheme and host; the path /p and the query q=1 are dropped.
        assertEquals("https://" + host, a.getTitleBar().getTitleView().getText().toString());
        // The history row stores the bare host as its domain, without the scheme or path.
        assertEquals(host, LitePal.where("webUrl=?", "https://" + host + "/p?q=1").findFirst(WebHistoryDB.class).getDomainUrl());

        // A plain https link is loaded in the same web view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://next.example/");
        assertEquals("https://next.example/", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ullawallet://open?url=https%3A%2F%2Fdapp.example%2Fx");
        Intent dapp = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), dapp.getComponent().getClassName());
        assertEquals("https://dapp.example/x", dapp.getStringExtra("url"));
        assertEquals("https://next.example/", shadowOf(web).getLastLoadedUrl()); // the wallet link is not loaded as a page

        a.findViewById(R.id.more).performClick();
        // Idling lets the more menu show before its share item is looked up and tapped.
        shadowOf(Looper.getMainLooper()).idle();
        last(a, R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent carries the actual send intent in EXTRA_INTENT, and that send intent
        // carries the page as a stream.
        Intent sent = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void walletConnectLinkOfAPageOpensWalletConnectV1() {
        BrowserHistoryActivity browser = Robolectric.buildActivity(BrowserHistoryActivity.class,
                new Intent().putExtra("url", "https://app.example/dapp")).setup().get();
        WebView web = browser.findViewById(R.id.wv_browser_view);
        // A v1 link made of 32 hex characters of topic, version 1, an encoded bridge address and
        // 64 hex characters of key.
        String link = "wc:" + "ab".repeat(16) + "@1?bridge=https%3A%2F%2Fbridge.example&key=" + "cd".repeat(32);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);

        Intent handed = shadowOf(browser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), handed.getComponent().getClassName());
        // Only create() runs, because MainActivity already forwards the link from its intent while
        // it is being created.
        MainActivity opener = Robolectric.buildActivity(MainActivity.class, handed).create().get();
        Intent wc = shadowOf(opener).getNextStartedActivity();
        assertEquals(WalletConnectV1Activity.class.getName(), wc.getComponent().getClassName());
        assertEquals(link, wc.getStringExtra("uri"));
    }
}
