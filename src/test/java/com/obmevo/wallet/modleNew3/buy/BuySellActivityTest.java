/*
 * Starts BuySellActivity from a bare activity with USDT on TRX. Its buy and sell web views must
 * each load the H5 base from AppH5Manage followed by a hash route that names the symbol and the
 * network. The main looper is idled first so that loads posted during setup have run before the
 * URLs are read.
 */
package com.obmevo.wallet.modleNew3.buy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.other.AppH5Manage;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The token detail's Buy opens the buy and sell pages for the chosen coin. */
public class BuySellActivityTest extends AppTestCase {

    @Test
    public void buyAndSellPagesOpenWithTheChosenCoin() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get(); // the token detail screen
        BuySellActivity.goShowActivity(detail, "USDT", "TRX");
        BuySellActivity act = Robolectric.buildActivity(BuySellActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String base = AppH5Manage.getInstance().h5MainAssets();
        assertEquals(base + "#/tokenbuy?symbol=USDT&net=TRX", shadowOf((WebView) act.findViewById(R.id.buy_web)).getLastLoadedUrl());
        assertEquals(base + "#/tokensell?symbol=USDT&net=TRX", shadowOf((WebView) act.findViewById(R.id.sell_web)).getLastLoadedUrl());
    }
}
