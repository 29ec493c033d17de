/*
 * Plays H5CreateActivity's page through its "Ulla" bridge and checks what each page call leaves
 * behind. The main path is: setPassword stores the pay password, newMnemonic returns a phrase, and
 * OpenPage named "creatend" starts CreateWalletAddActivity, which the test must build itself to
 * store the rows. The stored rows are then read back by the current create tag,
 * GlobalHelper.WalletID. open() sets the shared web field that pageReply() reads, so it must run
 * before any reply is read. Further tests enter the screen from the wallet list dialog, check an
 * address validation reply, and open an external link in the popup.
 */
package com.obmevo.wallet.ui.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.hjq.bar.TitleBar;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.utils.PayUtils;
import com.obmevo.wallet.modleNew2.walletSwitch.WalletSwitchActivity;
import com.obmevo.wallet.ui.activity.CreateWalletAddActivity;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.webview.H5Client;
import com.obmevo.wallet.widget.H5WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The create page, played through the Ulla bridge, ends in one stored row per chain. */
public class H5CreateActivityTest extends AppTestCase {

    /**
     * Set by the most recent open(); pageReply() and the URL asserts read whichever screen was
     * built last.
     */
    private H5WebView web;

    /** Opens the first-wallet create screen (which only binds the SDK service) and returns its page bridge. */
    private H5Client open() {
        return open(new Intent().putExtra("isFirstCreateWallet", 1));
    }

    /**
     * Builds the create screen from the given intent, idles the main looper so page setup has run,
     * and returns the bridge on create_web.
     */
    private H5Client open(Intent intent) {
        H5CreateActivity act = Robolectric.buildActivity(H5CreateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        web = act.findViewById(R.id.create_web);
        return (H5Client) shadowOf(web).getJavascriptInterface("Ulla");
    }

    /** What the screen last posted back to the page. */
    private JSONObject pageReply() throws Exception {
        // Delegates to pageAnswer of AppTestCase for this screen's web view.
        return pageAnswer(web);
    }

    @Test
    public void createdWalletIsStoredWithEvmAndTronAddresses() throws Exception {
        H5Client page = open();
        // The password set here must later satisfy PayUtils.verifyPassword, which returns 0 on a
        // match.
        page.postMessage("{\"api\":\"setPassword\",\"content\":{\"text\":\"246810\"}}");
        page.postMessage("{\"api\":\"newMnemonic\",\"content\":{}}");
        JSONObject reply = pageReply();
        assertEquals("newMnemonic", reply.getString("api"));
        // Takes the first entry of result.mnemonics and checks that it splits into 12
        // space-separated words.
        String phrase = reply.getJSONObject("result").getJSONArray("mnemonics").getString(0);
        assertEquals(12, phrase.split(" ").length);

        // OpenPage type 2 named "creatend" passes the phrase on as parsedata, and the screen
        // answers by starting CreateWalletAddActivity. The started intent is only recorded, so the
        // test builds that activity from it.
        page.postMessage(new JSONObject().put("api", "OpenPage").put("content", new JSONObject()
                .put("type", 2).put("url", "").put("name", "creatend").put("parsedata", phrase)).toString());
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateWalletAddActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(CreateWalletAddActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();

        List<WalletDataDB> rows = WalletDBHelper.getWalletsByCreateTag(GlobalHelper.WalletID);
        String eth = null, trx = null;
        for (WalletDataDB row : rows) {
            // Every row of the new wallet has isCurrent 0 and a non-empty encrypted mnemonic, and
            // the ETH and TRX addresses are collected.
            assertEquals(0, row.getIsCurrent());
            assertTrue(row.getEncryptMnemonic().length() > 0);
            if ("ETH".equals(row.getNet())) eth = row.getAddress();
            if ("TRX".equals(row.getNet())) trx = row.getAddress();
        }
        assertTrue(eth, eth.matches("0x[0-9a-fA-F]{40}"));
        assertTrue(trx, trx.matches("T[1-9A-HJ-NP-Za-km-z]{33}"));
        assertNotEquals(eth.toLowerCase(), trx.toLowerCase());
        // 0 from verifyPassword means the stored pay password matches, so setPassword reached
        // storage.
        assertEquals(0, PayUtils.verifyPassword("246810"));
    }

    @Test
    public void walletAddedLaterFromTheCreateDialogIsStoredAsBackedUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // In the wallet list, the title bar's right view opens a dialog whose create_wallet button
        // starts the create screen. That intent is then reused both to open the screen and to
        // return a result to the list.
        WalletSwitchActivity list = Robolectric.buildActivity(WalletSwitchActivity.class).setup().get();
        ((TitleBar) list.findViewById(R.id.titleBar)).getRightView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.create_wallet).performClick();
        Intent create = shadowOf(app).getNextStartedActivity();
        H5Client page = open(create);
        // Entered this way, the screen loads the #/creat-one route.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("#/creat-one"));
        page.postMessage("{\"api\":\"newMnemonic\",\"content\":{}}");
        String phrase = pageReply().getJSONObject("result").getJSONArray("mnemonics").getString(0);
        // setIfBackup true comes before creatend, so the rows are stored as backed up (isBackup
        // 0).
        page.postMessage("{\"api\":\"setIfBackup\",\"content\":{\"text\":true}}");

        // onBridgeThread from AppTestCase makes the post away from the test's own flow. The lambda
        // cannot throw checked JSON exceptions, so they are rethrown as AssertionError.
        onBridgeThread(() -> {
            try {
                page.postMessage(new JSONObject().put("api", "OpenPage").put("content", new JSONObject()
                        .put("type", 2).put("url", "").put("name", "creatend").put("parsedata", phrase)).toString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(CreateWalletAddActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        List<WalletDataDB> rows = WalletDBHelper.getWalletsByCreateTag(GlobalHelper.WalletID);
        // More than one row, one per chain; each is backed up (isBackup 0) and created rather than
        // imported (isImport 0).
        assertTrue(rows.size() > 1);
        for (WalletDataDB row : rows) {
            assertEquals(0, row.getIsBackup());
            assertEquals(0, row.getIsImport());
        }

        // RESULT_OK for the create request finishes the wallet list and starts MainTabActivity.
        shadowOf(list).receiveResult(create, Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
        assertEquals(MainTabActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addressCheckOfThePageIsAnswered() throws Exception {
        H5Client page = open();
        // isValidAddress with this ETH address must answer result.data true.
        page.postMessage("{\"api\":\"isValidAddress\",\"content\":{\"address\":\"0x9858EfFD232B4033E47d90003D41EC34EcaEda94\",\"net\":\"ETH\"}}");
        JSONObject reply = pageReply();
        assertEquals("isValidAddress", reply.getString("api"));
        assertTrue(reply.getJSONObject("result").getBoolean("data"));
    }

    /** An external link of the create page opens in the popup, without the wallet bridge; the closed screen lets the SDK service go. */
    @Test
    public void externalLinkOpensOutsideTheWalletPage() throws Exception {
        // A controller is kept so the same screen can be destroyed at the end of the test.
        ActivityController<H5CreateActivity> screen = Robolectric.buildActivity(H5CreateActivity.class,
                new Intent().putExtra("isFirstCreateWallet", 1)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        web = screen.get().findViewById(R.id.create_web);
        // The main web view's own URL is recorded; after the external link it must be unchanged,
        // because the link goes to the popup.
        String own = shadowOf(web).getLastLoadedUrl();
        ((H5Client) shadowOf(web).getJavascriptInterface("Ulla")).postMessage("{\"api\":\"OpenPage\",\"content\":{\"type\":0,\"url\":\"https://terms.example.org/\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        // The popup web view is looked up by R.id.webview in the window's decor view; it must hold
        // the external URL without the "Ulla" interface.
        H5WebView popup = screen.get().getWindow().getDecorView().findViewById(R.id.webview);
        assertEquals("https://terms.example.org/", shadowOf(popup).getLastLoadedUrl());
        assertNull(shadowOf(popup).getJavascriptInterface("Ulla"));

        // After destroy, the screen's SDKserviceConnection must be among the application's unbound
        // connections.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(screen.get().SDKserviceConnection));
    }
}
