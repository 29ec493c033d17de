/*
 * Calls BrowserActivity.start first with an empty address, which starts nothing, and then with a
 * real one. The screen is built from the intent that start sent, and the test checks that its web
 * view loaded the address, its title bar shows the given title and its progress bar is hidden.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The plain browser: start opens the address under the given title; an empty address opens nothing. */
public class BrowserActivityTest extends AppTestCase {

    @Test
    public void startOpensTheAddressUnderItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty address starts no activity, so the next started activity is null.
        BrowserActivity.start(app, "", "Empty");
        assertNull(shadowOf(app).getNextStartedActivity());

        BrowserActivity.start(app, "https://page.example/a", "Page");
        Intent next = shadowOf(app).getNextStartedActivity();
        // The screen is built from the exact intent that start sent, so its extras carry the
        // address and the title.
        BrowserActivity a = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
        // Idling lets the page load finish, which hides the progress bar before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://page.example/a", shadowOf((WebView) a.findViewById(R.id.wv_browser_view)).getLastLoadedUrl());
        assertEquals("Page", a.getTitleBar().getTitleView().getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.pb_browser_progress).getVisibility()); // the page finished loading
    }
}
