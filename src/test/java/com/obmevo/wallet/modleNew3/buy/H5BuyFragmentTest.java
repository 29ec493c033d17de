/*
 * Exercises the buy page's JavaScript bridge by posting JSON text to the H5Client registered as
 * "Ulla", each message shaped by call as an api name plus content. OpenPopup adds a popup web view
 * and title to the window, and an eventForwarding message from that popup comes back to the buy
 * page as monitorForwarding. closePopup removes the popup, and OpenPage reloads the buy page in
 * place. buySell, bridge and call are shared with SellFragmentTest.
 */
package com.obmevo.wallet.modleNew3.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.webview.H5Client;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The buy page's bridge calls: a popup page opened and closed, its forwarded event heard by the buy page, a page opened in place. */
public class H5BuyFragmentTest extends AppTestCase {

    /**
     * Fetches the object the screen registered under the interface name "Ulla"; the cast fails if
     * another type is registered there.
     */
    static H5Client bridge(WebView web) {
        return (H5Client) shadowOf(web).getJavascriptInterface("Ulla");
    }

    /**
     * Builds the text a page posts, e.g. call("closePopup", {}) gives
     * {"api":"closePopup","content":{}}.
     */
    static String call(String api, JSONObject content) throws Exception {
        return new JSONObject().put("api", api).put("content", content).toString();
    }

    /**
     * Starts BuySellActivity for USDT on TRX and drains the looper so both web views have loaded
     * before callers post to them.
     */
    static BuySellActivity buySell() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        BuySellActivity.goShowActivity(detail, "USDT", "TRX");
        BuySellActivity act = Robolectric.buildActivity(BuySellActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    @Test
    public void popupForwardingAndPageAreAnswered() throws Exception {
        BuySellActivity act = buySell();
        WebView page = act.findViewById(R.id.buy_web);
        String base = AppH5Manage.getInstance().h5MainAssets();

        // The relative url "#/tokenpay?id=7" must be resolved against the H5 base, as the next
        // lines check.
        bridge(page).postMessage(call("OpenPopup", new JSONObject().put("type", 1).put("url", "#/tokenpay?id=7").put("pageTitle", "Pay")));
        shadowOf(Looper.getMainLooper()).idle();
        WebView popup = act.getWindow().getDecorView().findViewById(R.id.webview);
        assertEquals(base + "#/tokenpay?id=7", shadowOf(popup).getLastLoadedUrl());
        assertEquals("Pay", ((TextView) act.getWindow().getDecorView().findViewById(R.id.title)).getText().toString());

        bridge(popup).postMessage(call("eventForwarding", new JSONObject().put("namespace", "buy").put("type", "paid")));
        shadowOf(Looper.getMainLooper()).idle();
        // The buy page's last script has the form window.postMessage(<json>,'*'); the regex keeps
        // only the JSON argument for parsing.
        JSONObject heard = new JSONObject(shadowOf(page).getLastEvaluatedJavascript().replaceAll("^window\\.postMessage\\((.*),'\\*'\\)$", "$1"));
        assertEquals("monitorForwarding", heard.getString("api"));
        assertEquals("paid", heard.getJSONObject("content").getString("type"));

        bridge(popup).postMessage(call("closePopup", new JSONObject()));
        // Advancing the clock by a second lets delayed work, such as a close animation, run before
        // the popup's absence is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(act.getWindow().getDecorView().findViewById(R.id.webview));

        bridge(page).postMessage(call("OpenPage", new JSONObject().put("type", 1).put("url", "#/tokenbuy?symbol=ETH&net=ETH")));
        shadowOf(Looper.getMainLooper()).idle();
        // OpenPage loads into the same buy web view, so its last URL changes instead of a popup
        // appearing.
        assertEquals(base + "#/tokenbuy?symbol=ETH&net=ETH", shadowOf(page).getLastLoadedUrl());
    }
}
