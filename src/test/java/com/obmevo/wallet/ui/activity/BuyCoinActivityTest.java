/*
 * Opens the buy screen for USDT on TRX from a logged-in wallet and checks that its web view points
 * at the bundled buy page, with the TRX address, the symbol and the user id in the URL. The page's
 * file chooser is then called with a capture-enabled image request, and the camera's result is
 * returned through it. Two methods of the UllaClient JavaScript interface are then invoked by
 * reflection: the first brings the original buy URL back after the page moved away, and the second
 * closes the buy screen while the main screen stays open.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.AccountManage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

/** The buy page opens for the chosen coin and the wallet's address; its photo input gets the camera's picture; the page reloads the pay form and leaves to the home screen. */
public class BuyCoinActivityTest extends AppTestCase {

    @Test
    public void buyPageForTheCoinTakesAPhotoReloadsAndGoesHome() throws Exception {
        MainTabActivity main = ExchangeActivityTest.loggedInWallet();
        BuyCoinActivity.goShowActivity(main, "USDT", "TRX");
        BuyCoinActivity act = Robolectric.buildActivity(BuyCoinActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = act.findViewById(R.id.buy_web);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only a prefix is compared; the trailing & shows that more parameters follow the symbol.
        assertTrue(url, url.startsWith("file:///android_asset/h5/buy/index.html#/?net=TRX&to=" + WalletDBHelper.getWalletByNet("TRX").getAddress() + "&symbol=USDT&"));
        // The user id sits between other parameters, so it is matched with & on both sides.
        assertTrue(url, url.contains("&businessUserId=" + AccountManage.getInstance().getUser().getUid() + "&"));

        // A one-slot array, so the callback lambda can store the URIs it receives.
        Uri[][] picked = new Uri[1][];
        // The params report an image type, open mode and capture enabled, and with these the
        // client starts the camera for a result.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, new WebChromeClient.FileChooserParams() {
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public int getMode() { return MODE_OPEN; }
            @Override public boolean isCaptureEnabled() { return true; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        ShadowActivity.IntentForResult camera = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals("content", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme()); // a file: address handed to another app throws
        // The URI in the result data reaches the page's callback as a one-element array.
        shadowOf(act).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/Pictures/id.jpg")));
        assertArrayEquals(new Uri[]{Uri.parse("file:///sdcard/Pictures/id.jpg")}, picked[0]);

        Object client = shadowOf(web).getJavascriptInterface("UllaClient");
        // Loading another address makes the reload visible: afterwards the last loaded URL must
        // again be the buy page.
        web.loadUrl("https://pay.wallet.example/checkout"); // the page moved on to a provider
        // getMethod finds only public methods, and setAccessible lets invoke work even when the
        // interface's class is not public.
        Method reload = client.getClass().getMethod("reloadNewPay");
        reload.setAccessible(true);
        reload.invoke(client);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Method home = client.getClass().getMethod("backToHome");
        home.setAccessible(true);
        home.invoke(client);
        // backToHome finishes only the buy screen; the main screen it was started from is not
        // finishing.
        assertTrue(act.isFinishing());
        assertFalse(main.isFinishing());
    }
}
