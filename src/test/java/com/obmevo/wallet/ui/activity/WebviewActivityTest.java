/*
 * Starts the plain page screen with a "url" extra and reads the WebView's shadow for the loaded
 * URL. It then reaches the "jsData" bridge by name, the way a page script would, and checks that
 * its sendCode shows the text it was given as a toast.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The plain page screen (started by nothing) shows its page, and the page's jsData.sendCode shows a toast. */
public class WebviewActivityTest extends AppTestCase {

    @Test
    public void pageIsShownAndItsBridgeToasts() throws Exception {
        // setup() runs create, start and resume, so the layout exists and the load call has been
        // made before the checks.
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class,
                new Intent().putExtra("url", "https://www.wallet.example/notice")).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("https://www.wallet.example/notice", shadowOf(web).getLastLoadedUrl());

        Object bridge = shadowOf(web).getJavascriptInterface("jsData"); // as the page calls it
        bridge.getClass().getMethod("sendCode", String.class).invoke(bridge, "copied");
        // The toast is posted to the main looper, so idling it lets the toast appear before its
        // text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("copied", ShadowToast.getTextOfLatestToast());
    }
}
