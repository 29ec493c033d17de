package com.obmevo.wallet.litpal.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.webview.H5Client;
import com.obmevo.wallet.widget.H5WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** H5 pages keep their data through the Ulla bridge (H5Client), which stores it with H5DataHelper. */
public class H5DataHelperTest extends AppTestCase {

    private H5WebView web;

    /** Plays the page: posts one bridge call and returns the reply the page is sent. */
    private String post(String api, String content) throws Exception {
        ((H5Client) shadowOf(web).getJavascriptInterface("Ulla"))
                .postMessage(new JSONObject().put("api", api).put("content", content).toString());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void pageDataIsSavedReadAndDeleted() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        web = new H5WebView(page);
        page.setContentView(web); // replies go out through View.post, run once attached
        web.inject(null);
        post("saveH5Data", "{\"key\":\"yzmenc-sui\",\"value\":\"first\"}");
        post("saveH5Data", "{\"key\":\"yzmenc-sui\",\"value\":{\"words\":\"second\"}}");
        assertEquals("{\"words\":\"second\"}", H5DataHelper.getData("yzmenc-sui").getValue());
        assertTrue(post("getH5Data", "{\"key\":\"yzmenc-sui\"}").contains("second"));

        post("delH5Data", "{\"key\":\"yzmenc-sui\"}");
        assertNull(H5DataHelper.getData("yzmenc-sui"));
        assertFalse(post("getH5Data", "{\"key\":\"yzmenc-sui\"}").contains("second"));
    }
}
