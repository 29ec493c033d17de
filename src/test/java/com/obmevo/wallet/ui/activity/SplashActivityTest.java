/*
 * Checks where the launcher routes once its delay ends: a first run, a later run, WalletConnect v1
 * and v2 links, and a link with a url parameter. routeOf builds the splash screen and advances the
 * main looper to just before and just after 2 s. It then returns the single activity that was
 * started, so each test only inspects the target intent. The later-run tests set AccountManage's
 * first-in flag before routing, and the first-run test leaves it unset.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.litpal.db.CoinData;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.provider.MainActivity;
import com.obmevo.wallet.ui.activity.dapp.DappActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The launcher routes after its 2 s splash: first run, later runs, WalletConnect and ?url= links. */
public class SplashActivityTest extends AppTestCase {

    private static Intent routeOf(Intent intent) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // At 1.9 s nothing has been started yet, which shows the route waits instead of firing at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Another 0.2 s brings the total to 2.1 s, past the delay, and the splash must then finish
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        // getNextStartedActivity removes the entry, so each routeOf call sees only its own start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensWelcomeAndLoadsCatalog() {
        Intent next = routeOf(new Intent(Intent.ACTION_MAIN));
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // A first run also fills the coin catalogue in LitePal in the background, so the test
        // waits for a CoinData row to appear.
        await(() -> !LitePal.findAll(CoinData.class).isEmpty());
        assertEquals(0, AccountManage.getInstance().getDexState());
    }

    @Test
    public void laterRunOpensMainTabs() {
        // Marking the app as already opened sends the route to the main tabs instead of the
        // welcome screen.
        AccountManage.getInstance().setIsFirstIn(true);
        Intent next = routeOf(new Intent(Intent.ACTION_MAIN));
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void walletConnectLinkOpensWalletConnect() {
        AccountManage.getInstance().setIsFirstIn(true);
        // A "@1" version in the wc: URI selects the v1 screen. The whole URI is passed on in the
        // "uri" extra, with type 1.
        String uri = "wc:8a5e5bdc@1?bridge=https%3A%2F%2Fbridge.example&key=41791102";
        Intent next = routeOf(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        assertEquals(WalletConnectV1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(uri, next.getStringExtra("uri"));
        assertEquals(1, next.getIntExtra("type", 0));

        // With "@2" the v2 screen is chosen, and the URI is again passed through unchanged.
        String v2 = "wc:7f6e5d4c@2?relay-protocol=irn&symKey=587d5484";
        Intent two = routeOf(new Intent(Intent.ACTION_VIEW, Uri.parse(v2)));
        assertEquals(WalletConnectActivity.class.getName(), two.getComponent().getClassName());
        assertEquals(v2, two.getStringExtra("uri"));
    }

    @Test
    public void urlLinkOpensTheAddressInTheDappBrowser() {
        AccountManage.getInstance().setIsFirstIn(true);
        // The url parameter is percent-encoded. The splash hands the link to MainActivity, which
        // is expected to decode it.
        Intent next = routeOf(new Intent(Intent.ACTION_VIEW, Uri.parse("obmevo://open?url=https%3A%2F%2Fapp.example%2Fswap")));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building MainActivity from the splash's intent must open the dapp browser with the
        // decoded address and type 2.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        Intent dapp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DappActivity.class.getName(), dapp.getComponent().getClassName());
        assertEquals("https://app.example/swap", ((DappData) dapp.getSerializableExtra("dappData")).getDappWebsite());
        assertEquals(2, dapp.getIntExtra("type", 0));
    }
}
