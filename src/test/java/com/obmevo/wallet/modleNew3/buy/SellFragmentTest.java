/*
 * Reuses buySell, bridge and call from H5BuyFragmentTest, this time against the sell web view. A
 * popup opened with extra fields, here amount, can ask through fetchPrevPageConfig for the JSON it
 * was opened with. The reply is run as a window.postMessage call inside the popup itself. An
 * OpenPopup of type 3 named "browser" adds no web view; instead it starts an ACTION_VIEW intent
 * for its URL.
 */
package com.obmevo.wallet.modleNew3.buy;

import static com.obmevo.wallet.modleNew3.buy.H5BuyFragmentTest.bridge;
import static com.obmevo.wallet.modleNew3.buy.H5BuyFragmentTest.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.other.AppH5Manage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The sell page's popup asks for the config it was opened with and gets it; a "browser" popup opens outside the app. */
public class SellFragmentTest extends AppTestCase {

    @Test
    public void popupGetsItsOpeningConfigAndBrowserOpensOutside() throws Exception {
        BuySellActivity act = H5BuyFragmentTest.buySell();
        WebView page = act.findViewById(R.id.sell_web);
        // Fields beyond type, url and pageTitle stay with the popup; amount "25" is what the reply
        // must give back.
        JSONObject open = new JSONObject().put("type", 1).put("url", "#/tokensellpay").put("pageTitle", "Sell").put("amount", "25");
        bridge(page).postMessage(call("OpenPopup", open));
        shadowOf(Looper.getMainLooper()).idle();
        WebView popup = act.getWindow().getDecorView().findViewById(R.id.webview);
        assertEquals(AppH5Manage.getInstance().h5MainAssets() + "#/tokensellpay", shadowOf(popup).getLastLoadedUrl());

        bridge(popup).postMessage(call("fetchPrevPageConfig", new JSONObject()));
        shadowOf(Looper.getMainLooper()).idle();
        // The reply carries its data under "result", while incoming calls use "content".
        JSONObject reply = new JSONObject(shadowOf(popup).getLastEvaluatedJavascript().replaceAll("^window\\.postMessage\\((.*),'\\*'\\)$", "$1"));
        assertEquals("fetchPrevPageConfig", reply.getString("api"));
        assertEquals("25", reply.getJSONObject("result").getString("amount"));

        bridge(page).postMessage(call("OpenPopup", new JSONObject().put("type", 3).put("name", "browser").put("url", "https://sell.wallet.example/kyc")));
        // No looper idle comes between the post and this read, so the view intent has to be
        // started during postMessage itself.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://sell.wallet.example/kyc", browser.getDataString());
    }
}
