/*
 * Drives H5BrowserActivity as its H5 page would, by posting JSON messages of the form {"api":...,
 * "content":...} to the H5Client registered as "Ulla" on the browser web view. Each test then
 * checks what the screen did: the title bar text, the replies it evaluates back into the page, the
 * stored backup flag, the popup web view, the results of started activities, and the SDK service
 * connection at destroy. open() must run first, because it sets screen, act and web, which
 * lastToPage() and the asserts read. After each message the tests idle the main looper, so work
 * the screen queued there has run before anything is checked.
 */
package com.obmevo.wallet.ui.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.hjq.bar.TitleBar;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.modleNew2.zTransfer.TransferActivityTest;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.ui.activity.CreateWalletAddActivity;
import com.obmevo.wallet.webview.H5Client;
import com.obmevo.wallet.widget.H5WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Pages shown in H5BrowserActivity set its title and confirm the mnemonic backup. */
public class H5BrowserActivityTest extends AppTestCase {

    /**
     * Twelve-word phrase that store() saves as a wallet; the backup test looks for its word
     * "sausage" in the decrypted reply.
     */
    private static final String PHRASE = "legal winner thank year wave sausage worth useful legal winner thank yellow";

    /**
     * Kept so that a test can drive the screen through pause, stop and destroy after using it.
     */
    private ActivityController<H5BrowserActivity> screen;
    private H5BrowserActivity act;
    private H5WebView web;

    private H5Client open(String route) {
        screen = Robolectric.buildActivity(H5BrowserActivity.class, new Intent()
                .putExtra("open_url", "file:///android_asset/h5/detail/index.html#/" + route)).setup();
        act = screen.get();
        // Runs work that setup() queued on the main looper before the web view and its interface
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        web = act.findViewById(R.id.browser_web);
        return (H5Client) shadowOf(web).getJavascriptInterface("Ulla");
    }

    /** A wallet created with the copy step skipped (not backed up), stored as the app stores it. */
    private static WalletDataDB store() {
        // Goes through the real create-add screen so that the rows are stored the way the app
        // stores them. isImport 0 marks the wallet as created, and walletAfterCopy true gives a
        // wallet that is not yet backed up.
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("walletMnemonic0rPrivateKey", PHRASE)
                .putExtra("walletAfterCopy", true).putExtra("isImport", 0)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return WalletDBHelper.getWalletCurrent();
    }

    /**
     * Idles first so the screen's queued reply has been evaluated. Replies have the form
     * window.postMessage(json,'*'), which some tests strip to parse the JSON.
     */
    private String lastToPage() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void pageSetsTheTitle() throws Exception {
        // setPageTitle takes its text from content.title and shows it in the TitleBar.
        open("contacts").postMessage("{\"api\":\"setPageTitle\",\"content\":{\"title\":\"Address book\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Address book", ((TitleBar) act.findViewById(R.id.title_bar)).getTitleView().getText().toString());
    }

    @Test
    public void backupPageRevealsTheMnemonicAndMarksTheWalletBackedUp() throws Exception {
        WalletDataDB row = store();
        // In this data 1 means not backed up; the setIfBackup call below turns every row of the
        // wallet to 0.
        assertEquals(1, row.getIsBackup());

        // The route carries the encrypted mnemonic in its query, and the decryptMnemonic call
        // sends it again together with the row's encryptId.
        H5Client page = open("newcreat-menc?decryptMnemonic=" + row.getEncryptMnemonic());
        page.postMessage(new JSONObject().put("api", "decryptMnemonic").put("content", new JSONObject()
                .put("encryptId", row.getEncryptId()).put("mnemonic", row.getEncryptMnemonic())).toString());
        String js = lastToPage();
        // The script is passed as the assert message, so a failure shows what the page received.
        assertTrue(js, js.contains("decryptMnemonic") && js.contains("\"sausage\""));

        page.postMessage("{\"api\":\"setIfBackup\",\"content\":{\"text\":true}}");
        shadowOf(Looper.getMainLooper()).idle();
        // All rows sharing the current wallet's create tag (one row per chain) must now read 0,
        // meaning backed up; the screen then finishes.
        for (WalletDataDB r : WalletDBHelper.getWalletsByCreateTag(GlobalHelper.WalletID)) {
            assertEquals(0, r.getIsBackup());
        }
        assertTrue(act.isFinishing());
    }

    @Test
    public void pageApprovalIsSignedWithTheCurrentWalletsKey() throws Exception {
        store();
        // The ETH row of the current wallet; its address is sent as fromAddress, so data.from in
        // the reply must equal it.
        WalletDataDB eth = WalletDBHelper.getWalletsByWalletIdTokenName("ETH");
        open("dex").postMessage(new JSONObject().put("api", "approveTransaction").put("content", new JSONObject()
                .put("net", "ETH").put("fromAddress", eth.getAddress()).put("address", "0x000000000022D473030F116dDEE9F6B43aC78BA3")
                .put("contract", "0xdAC17F958D2ee523a2206206994597C13D831ec7").put("value", "5").put("gasLimit", "60000")).toString());
        // The regex unwraps window.postMessage(X,'*') to X. If the script has another shape, the
        // text stays as it is and the JSON parse fails.
        JSONObject reply = new JSONObject(lastToPage().replaceAll("^window\\.postMessage\\((.*),'\\*'\\)$", "$1"));
        assertEquals("approveTransaction", reply.getString("api"));
        assertEquals(1, reply.getJSONObject("result").getInt("success"));
        assertEquals(eth.getAddress(), reply.getJSONObject("result").getJSONObject("data").getString("from"));
    }

    /** The address book page pastes an address and scans one (its request 102 comes back to it). */
    @Test
    public void contactsPagePastesAndScansAnAddress() throws Exception {
        // Camera and image-read permissions are granted up front, so the scan call below gets as
        // far as starting the scanner for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("address", "TUEZSdKsoDHQMeZwihtdoBiN46zxhGWYdH"));
        H5Client page = open("contacts");
        page.postMessage("{\"api\":\"paste\",\"content\":{}}");
        // The paste reply's result is the clipboard text set above.
        assertTrue(lastToPage(), lastToPage().contains("\"result\":\"TUEZSdKsoDHQMeZwihtdoBiN46zxhGWYdH\""));

        page.postMessage("{\"api\":\"home-scan\",\"content\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        // home-scan starts an activity for result with request code 102. Feeding RESULT_OK with a
        // qrCode extra back makes the screen post that code to the page with status success.
        ShadowActivity.IntentForResult scan = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(102, scan.requestCode);
        shadowOf(act).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qrCode", "0x00000000000000000000000000000000000000a9"));
        JSONObject reply = new JSONObject(lastToPage().replaceAll("^window\\.postMessage\\((.*),'\\*'\\)$", "$1"));
        assertEquals("success", reply.getString("status"));
        assertEquals("0x00000000000000000000000000000000000000a9", reply.getJSONObject("result").getString("result"));
    }

    /** An external address opens in the popup without the wallet bridge, the app's own page there with it; the closed screen lets the SDK service go. */
    @Test
    public void externalAddressOpensWithoutTheBridge() throws Exception {
        H5Client page = open("contacts");
        // OpenPage type 0 with an https URL loads it into dialog_webView, and the "Ulla" interface
        // must be absent there.
        page.postMessage("{\"api\":\"OpenPage\",\"content\":{\"type\":0,\"url\":\"https://help.example.org/\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://help.example.org/", shadowOf(act.dialog_webView).getLastLoadedUrl());
        assertNull(shadowOf(act.dialog_webView).getJavascriptInterface("Ulla"));
        // OpenPopup type 1 with a hash route opens the app's own page in the same popup web view,
        // and this time the bridge is attached.
        page.postMessage("{\"api\":\"OpenPopup\",\"content\":{\"type\":1,\"url\":\"#/person-list\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(act.dialog_webView).getJavascriptInterface("Ulla"));

        // After destroy, the screen's SDKserviceConnection must appear among the application's
        // unbound connections.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(act.SDKserviceConnection));
    }

    /** The page's password check by pay password hides the wait dialog; by device credential it answers with no popup open. */
    @Test
    public void passwordChecksAnswerThePage() throws Exception {
        // Sets the stored pay password that the first verifyPsw call must match.
        WalletDaoUtils.putPayPsw("246810");
        H5Client page = open("contacts");
        // The n value is echoed back in the reply, which lets the page pair each answer with its
        // request.
        page.postMessage("{\"api\":\"verifyPsw\",\"content\":{\"n\":1}}");
        shadowOf(Looper.getMainLooper()).idle();
        // Types the digits into the pay-password prompt through the helper of
        // TransferActivityTest; afterwards the reply must be success and no wait dialog may still
        // be showing.
        TransferActivityTest.typePayPassword("246810");
        assertTrue(lastToPage(), lastToPage().contains("\"status\":\"success\""));
        assertFalse(act.isShowingDialog());

        // Lock type 1 with a secure keyguard sends the check to the device credential screen,
        // started for a result. RESULT_OK with no data counts as success for the request with n 2.
        AccountManage.getInstance().setLockType(1);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        page.postMessage("{\"api\":\"verifyPsw\",\"content\":{\"n\":2}}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult check = shadowOf(act).getNextStartedActivityForResult();
        shadowOf(act).receiveResult(check.intent, Activity.RESULT_OK, null);
        assertTrue(lastToPage(), lastToPage().contains("\"n\":2") && lastToPage().contains("\"status\":\"success\""));
    }
}
