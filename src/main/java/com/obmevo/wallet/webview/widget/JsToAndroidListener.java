package com.obmevo.wallet.webview.widget;

/**
 * Callback handed a JsRestBody for a call from JavaScript.
 */
public interface JsToAndroidListener {

    void onJsToAndroidListener(JsRestBody jsRestBody);

}
