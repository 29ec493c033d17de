package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** About shows the version and the update dot; its rows and the security-and-privacy rows open the agreement pages. */
public class AboutActivityTest extends AppTestCase {

    /** Taps a row and returns the URL the opened agreement screen loads. */
    private static String pageOf(Activity from, int row) {
        from.findViewById(row).performClick();
        Activity page = Robolectric.buildActivity(UserAgreementActivity.class,
                shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void versionUpdateDotAndAgreementPages() {
        Constants.needUpdate = true; // as the update check leaves it when a newer version exists
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("v3.2.1", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.need_update).getVisibility());
        assertEquals("https://operation.wallet.example/#/agreement?type=1&language=en", pageOf(about, R.id.tv_user_aggrement));
        assertEquals("https://www.wallet.example/", pageOf(about, R.id.ll_website));

        Activity privacy = Robolectric.buildActivity(SecurityAndPrivacyActivity.class).setup().get();
        assertEquals("https://telegra.ph/Example-Privacy-Policy", pageOf(privacy, R.id.sb_setting_privacy));

        Constants.needUpdate = false;
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.GONE, about.findViewById(R.id.need_update).getVisibility());
    }
}
