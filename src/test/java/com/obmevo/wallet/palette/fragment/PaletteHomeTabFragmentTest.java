/*
 * Drives the home tab's web page through its "Ulla" JavaScript bridge inside a new wallet's main
 * screen, and reads the tab's answers from the scripts its web view evaluated. Messages are posted
 * in a set order: a pay-password check answered wrongly and then rightly, a request to open a
 * titled page, and a scan whose result comes back under request code 103. A scan the test starts
 * itself under code 102 is then fed back, and nothing may start from it. The home field is set
 * inside the test before lastToPage reads it, and cleanup after each test is handed to
 * TransferActivityTest.settle.
 */
package com.obmevo.wallet.palette.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obmevo.host.ShadowSdkWebView;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.modleNew2.zTransfer.TransferActivityTest;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.activity.ScanCodeQuickZxingActivity;
import com.obmevo.wallet.webview.H5Client;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The home page's bridge calls: pay-password check, opening a titled page, and its scan (only its own). */
public class PaletteHomeTabFragmentTest extends AppTestCase {

    /**
     * Set inside the test before any lastToPage call, because lastToPage extracts the shadow of
     * its home_web.
     */
    private PaletteHomeTabFragment home;

    /** The home tab's latest post to its page for this api (a refreshViewDatas post may follow it in the same looper turn). */
    private JSONObject lastToPage(String api) throws Exception {
        // Idling first runs the posts the tab queued on the main looper, so its answer is already
        // among the evaluated scripts when they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps only scripts whose JSON names this api, and reduce((a, b) -> b) keeps the last of
        // them; get() fails the test if none matched.
        String js = ((ShadowSdkWebView) Shadow.extract(home.home_web)).getEvaluatedScripts().stream()
                .filter(s -> s.contains("\"api\":\"" + api + "\"")).reduce((a, b) -> b).get();
        // Strips the window.postMessage( … ,'*') wrapper so only the JSON argument is parsed; for
        // example, window.postMessage({"api":"x"},'*') becomes {"api":"x"}.
        return new JSONObject(js.replaceAll("^window\\.postMessage\\((.*),'\\*'\\)$", "$1"));
    }

    @After
    public void closeMainScreen() {
        TransferActivityTest.settle();
    }

    @Test
    public void homePageChecksPasswordOpensPagesAndGetsItsScan() throws Exception {
        // Granted before the wallet is made, so the home-scan step runs with the camera and image
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        MainTabActivity main = TransferActivityTest.newWallet();
        home = (PaletteHomeTabFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PaletteHomeTabFragment).findFirst().get();
        // The object the tab registered under "Ulla"; calling postMessage on it is how the test
        // sends the page's messages.
        H5Client page = (H5Client) shadowOf(home.home_web).getJavascriptInterface("Ulla");
        WalletDaoUtils.putPayPsw("246810");

        page.postMessage("{\"api\":\"verifyPsw\",\"content\":{}}");
        // Idling shows the pay-password prompt that verifyPsw opened, so typePayPassword has a
        // prompt to type into.
        shadowOf(Looper.getMainLooper()).idle();
        TransferActivityTest.typePayPassword("135790");
        // A wrong password answers the page with status error.
        assertEquals("error", lastToPage("verifyPsw").getString("status"));
        // The toast is str_pwd_error_num formatted with 4, the count it reports after this first
        // wrong try.
        assertEquals(main.getString(R.string.str_pwd_error_num, 4), ShadowToast.getTextOfLatestToast());
        page.postMessage("{\"api\":\"verifyPsw\",\"content\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        TransferActivityTest.typePayPassword("246810");
        assertEquals("success", lastToPage("verifyPsw").getString("status"));

        // Clears earlier starts, so getNextStartedActivity below returns the screen that the
        // OpenPage message opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        page.postMessage("{\"api\":\"OpenPage\",\"content\":{\"type\":0,\"url\":\"https://help.example/fees\",\"pageTitle\":\"Fees\"}}");
        // The pageTitle from the message's content reaches the started screen as its pageTitle
        // extra.
        assertEquals("Fees", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("pageTitle"));

        page.postMessage("{\"api\":\"home-scan\",\"content\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        // home-scan starts the scanner for a result under request code 103.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(103, scan.requestCode);
        // Returning a qrCode extra makes the tab post the code back to the page under home-scan,
        // nested as result.result.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qrCode", "0x00000000000000000000000000000000000000a9"));
        JSONObject reply = lastToPage("home-scan");
        assertEquals("home-scan", reply.getString("api"));
        assertEquals("0x00000000000000000000000000000000000000a9", reply.getJSONObject("result").getString("result"));

        // A scan another tab started (request 102) is that tab's, not the home page's.
        main.startActivityForResult(new Intent(main, ScanCodeQuickZxingActivity.class), 102);
        ShadowActivity.IntentForResult other = shadowOf(main).getNextStartedActivityForResult();
        // Cleared so the check below sees only what the 102 result starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(main).receiveResult(other.intent, Activity.RESULT_OK, new Intent().putExtra("qrCode", "https://dapp.example"));
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing starts, because the home tab does not act on a result under request code 102.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
