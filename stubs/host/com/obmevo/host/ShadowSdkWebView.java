package com.obmevo.host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the WebView's JavaScript engine, which Robolectric does not run (registered for every
 * run in robolectric.properties). Loading a page fires the WebViewClient's onPageStarted and
 * onPageFinished. A call {@code UllaWeb.<fn>(<json>)} that the Java side evaluates is answered as the
 * wallet SDK page would answer it: {@link SdkWallet} computes the result and it is handed to
 * {@code received<Fn>(json)} of the object registered as "UllaClient", on the main looper. The SDK's
 * storage goes through the page's prompt bridge (WebChromeClient.onJsPrompt) as the page does.
 * Other scripts (the web UI pages, which are outside this tree) are only recorded. An evaluated
 * script's callback gets {@code "null"} on the main looper, as for a script whose value is undefined.
 */
@Implements(WebView.class)
public class ShadowSdkWebView extends ShadowWebView {

    private static final Pattern SDK_CALL =
            Pattern.compile("^\\s*(?:javascript:)?\\s*UllaWeb\\.(\\w+)\\((.*)\\)\\s*;?\\s*$", Pattern.DOTALL);

    @RealObject
    private WebView realWebView;

    /** Whether a page has finished loading: before that, the page's UllaWeb object does not exist. */
    private boolean pageReady;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        if (url != null && url.startsWith("javascript:")) {
            answer(url); // a script URL runs in the loaded page: no page load, the page's URL stays
        } else {
            // Robolectric 4.18 only arms the callbacks here; super.loadUrl then posts
            // onPageStarted/onPageFinished to the main looper.
            pageReady = false;
            new Handler(Looper.getMainLooper()).post(() -> pageReady = true); // the page's scripts run as it loads
            performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url);
        }
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        evaluated.add(script);
        answer(script);
        if (callback != null) { // the script's value as JSON: the page's functions give none
            new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue("null"));
        }
    }

    /** Every script evaluated in this WebView, in order (what a page would have run). */
    public java.util.List<String> getEvaluatedScripts() {
        return evaluated;
    }

    private final java.util.List<String> evaluated = new java.util.ArrayList<>();

    private void answer(String script) {
        Matcher m = SDK_CALL.matcher(script == null ? "" : script);
        if (!m.matches() || !pageReady) {
            return;
        }
        String fn = m.group(1);
        String arg = m.group(2).trim();
        if (arg.startsWith("'") && arg.endsWith("'")) {
            arg = arg.substring(1, arg.length() - 1);
        }
        String json;
        try {
            JSONObject in = arg.isEmpty() ? new JSONObject() : new JSONObject(arg);
            json = new SdkWallet(new PromptStorage()).call(fn, in).toString();
        } catch (Exception e) {
            json = "{\"success\":0,\"errorMsg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        String reply = replyName(fn);
        String result = json;
        new Handler(Looper.getMainLooper()).post(() -> deliver(reply, result));
    }

    /** The UllaClient method that receives a function's result. */
    static String replyName(String fn) {
        switch (fn) {
            case "newMnemonic":
                return "receivedNewMnmemoic";
            case "derivePrivate":
                return "receivedNativeFun";
            case "aptregisterCoin":
            case "aptisRegisterCoin":
                return "received" + fn;
            default:
                return "received" + Character.toUpperCase(fn.charAt(0)) + fn.substring(1);
        }
    }

    private void deliver(String method, String json) {
        Object client = getJavascriptInterface("UllaClient");
        if (client == null) {
            return;
        }
        try {
            Method m = client.getClass().getMethod(method, String.class);
            m.invoke(client, json);
        } catch (NoSuchMethodException e) {
            // the page would call a function the client does not have: nothing happens
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
        }
    }

    /** The SDK page's storage: prompt() calls answered by the app's WebChromeClient.onJsPrompt. */
    private final class PromptStorage implements SdkWallet.Storage {
        private int callId;

        @Override
        public String get(String key) {
            String back = prompt("getLocalStorage", key, "");
            try {
                return back == null ? null : new JSONObject(back).optString("data1", null);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void put(String key, String value) {
            prompt("saveLocalStorage", key, value);
        }

        private String prompt(String funcId, String data1, String data2) {
            WebChromeClient chrome = getWebChromeClient();
            if (chrome == null) {
                return null;
            }
            try {
                String message = new JSONObject().put("callId", ++callId).put("funcId", funcId)
                        .put("data1", data1).put("data2", data2).toString();
                Class<?> receiverType = Class.forName("android.webkit.JsResult$ResultReceiver");
                Object receiver = Proxy.newProxyInstance(receiverType.getClassLoader(), new Class<?>[]{receiverType},
                        (proxy, method, args) -> null);
                JsPromptResult result = JsPromptResult.class.getDeclaredConstructor(receiverType).newInstance(receiver);
                chrome.onJsPrompt(realWebView, realWebView.getUrl(), message, "", result);
                Method get = JsPromptResult.class.getDeclaredMethod("getStringResult");
                get.setAccessible(true);
                return (String) get.invoke(result);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
