/*
 * Turns Dex on through AccountManage, opens MainTabActivity and takes the first child of
 * h11_market_root as the Dex page. One test checks that the page loads AppH5Manage's DexMainAssets
 * URL. It also checks that a type 1 OpenPage on the Ulla bridge opens H5BrowserActivity at that
 * URL plus the page's route. The other test calls alertCreate on the UllaClient interface from the
 * bridge thread and expects a dialog to show.
 */
package com.obmevo.wallet.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.provider.DexUllaInterface;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.h5.H5BrowserActivity;
import com.obmevo.wallet.webview.H5Client;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** With Dex on, the Dex tab shows the dex page, and the page's links open in the H5 browser. */
public class MarketFragmentTest extends AppTestCase {

    /** The Dex tab's page on the main screen, with Dex on. */
    private static WebView dexPage() {
        // Dex state 1 is stored before the activity is built so the tab is created in its Dex
        // form.
        AccountManage.getInstance().setDexState(1);
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (WebView) ((ViewGroup) tabs.findViewById(R.id.h11_market_root)).getChildAt(0);
    }

    @Test
    public void dexTabLoadsTheDexPageAndOpensItsLinks() throws Exception {
        WebView dex = dexPage();
        String page = AppH5Manage.getInstance().DexMainAssets();
        // The loaded URL must equal DexMainAssets exactly, since the open_url below is built from
        // it.
        assertEquals(page, shadowOf(dex).getLastLoadedUrl());

        ((H5Client) shadowOf(dex).getJavascriptInterface("Ulla")).postMessage(
                "{\"api\":\"OpenPage\",\"content\":{\"type\":1,\"url\":\"#/pair?id=7\",\"pageTitle\":\"ETH/USDT\"}}");
        // Idling lets the OpenPage handling run before started intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other activities may be started first, so intents are skipped until the H5 browser's; if
        // none is found, opened ends null and the next line throws.
        while (opened != null && !H5BrowserActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The route "#/pair?id=7" is appended to the Dex URL as given, with nothing added between
        // them.
        assertEquals(page + "#/pair?id=7", opened.getStringExtra("open_url"));
    }

    /** The dex page's create-wallet call, which comes on the bridge's own thread, shows the create-or-import dialog. */
    @Test
    public void createCallOfTheDexPageShowsTheWalletDialog() throws Exception {
        WebView dex = dexPage();
        DexUllaInterface page = (DexUllaInterface) shadowOf(dex).getJavascriptInterface("UllaClient");
        // alertCreate is called through onBridgeThread, then the main looper is idled so any work
        // handed back to it runs before the dialog is checked.
        onBridgeThread(page::alertCreate);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
