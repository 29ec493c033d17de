package com.obmevo.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.blankj.utilcode.util.Utils;
import com.hjq.http.EasyConfig;
import com.obmevo.host.BackendServer;
import com.obmevo.wallet.webview.H5Client;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run the app as it starts (the manifest's AppApplication) with the backend
 * stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** On a device utilcodex's own manifest provider initialises it on the main thread at start; its first use on a worker thread fails otherwise. */
    @Before
    public void initUtilcode() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Lets the HTTP requests a test left running (e.g. those of a main screen it kept open) answer
     * now, so that none lands in the next test's tables; WebSockets left open (a WalletConnect
     * screen the test never closed) are closed, as they count as running calls until then.
     */
    @After
    public void letRequestsFinish() {
        EasyConfig.getInstance().getClient().dispatcher().runningCalls().stream()
                .filter(call -> call.request().header("Upgrade") != null).forEach(okhttp3.Call::cancel);
        long end = System.currentTimeMillis() + 5000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            boolean busy = EasyConfig.getInstance().getClient().dispatcher().runningCalls().stream()
                    .anyMatch(call -> call.request().header("Upgrade") == null);
            quiet = busy ? 0 : quiet + 1;
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Makes a page's call as the WebView does, on its bridge thread, and fails with what the call threw. */
    protected static void onBridgeThread(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call);
        Throwable[] thrown = new Throwable[1];
        bridge.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        bridge.start();
        bridge.join();
        assertNull(thrown[0]);
    }

    /** Runs the main looper until {@code done} holds: answers come from OkHttp's threads. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the app last posted to a page in {@code web} ({@code window.postMessage(<json>,'*')}), after the main looper ran. */
    protected static JSONObject pageAnswer(WebView web) throws JSONException {
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        return new JSONObject(js.substring("window.postMessage(".length(), js.lastIndexOf(",'*')")));
    }

    /** Posts a call to the {@code Ulla} bridge of the page in {@code web}, as the page makes it, and returns the app's answer to it. */
    protected static JSONObject askPage(WebView web, String api, JSONObject content) throws JSONException {
        ((H5Client) shadowOf(web).getJavascriptInterface("Ulla")).postMessage(new JSONObject().put("api", api).put("content", content).toString());
        JSONObject reply = pageAnswer(web);
        assertEquals(api, reply.getString("api"));
        return reply;
    }
}
