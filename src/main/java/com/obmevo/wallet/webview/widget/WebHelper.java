/*
 * Each new WebHelper stores its listener in a static field, installs a WowWebClient subclass on
 * the given WebKit and loads the bundled sdk.html asset. When that page finishes, it calls the
 * UllaWeb function named by functionName with the body serialized to JSON. JsToAndroidInterface
 * receives calls from page script and forwards successful mnemonic results to the stored listener.
 */
package com.obmevo.wallet.webview.widget;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.webview.WowWebClient;
import com.obmevo.wallet.widget.WebKit;

import java.util.LinkedHashMap;

import timber.log.Timber;

public class WebHelper {

    private WebKit webKit;

    /**
     * Static so the static nested JsToAndroidInterface can reach it; each new WebHelper replaces
     * it, so only the last one constructed receives results.
     */
    private static WebRestBodyListener webRestBodyListener;

    /**
     * 传入 webkit 对象， js函数方法名， js方法参数，以及返回数据回调接口
     * Method args Link to WebView Js interface
     */
    public WebHelper(WebKit webKit, String functionName, LinkedHashMap body, WebRestBodyListener webRestBodyListener) {
        this.webKit = webKit;
        WebHelper.webRestBodyListener = webRestBodyListener;
        toJsFunction(functionName, body);
    }

    /**
     * Method args Link to WebView Js interface
     */
    private void toJsFunction(String functionName, LinkedHashMap body) {
        webKit.setWebViewClient(new WowWebClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // For functionName foo and a body holding a=1, the script is
                // javascript:UllaWeb.foo({"a":1}); LinkedHashMap keeps the JSON keys in insertion
                // order.
                String str = "javascript:UllaWeb." + functionName + "(" + new Gson().toJson(body) + ")";
                webKit.evaluateJavascript(str, value -> Timber.tag(getClass().getSimpleName()).e("evaluateJavascript : %s", value));

            }
        });
        // The client is installed before loading, so this load's finish triggers the call; any
        // later finished load triggers it again.
        webKit.loadUrl("file:///android_asset/sdk.html");
    }


    public static class JsToAndroidInterface {

        /**
         * Method args Link to JS interface
         */
        @JavascriptInterface
        public void getDiskData(String string, String name, String password) {

        }


        /**
         * Method args Link to JS interface
         */
        @JavascriptInterface
        public void getDiskDataA() {
            ToastUtils.show("evaluateJavascript : js -> android");
        }



        /**
         * 接收新生成的助记词
         */
        @JavascriptInterface
        public void receivedNewMnmemoic(int code, String _Mntenony) {
            // Codes other than 200 are dropped, and a WebHelper must already have been constructed
            // so the listener is set.
            if (code == 200) {
                webRestBodyListener.RestBodyCallBack(code, _Mntenony);
            }
        }


    }


}
