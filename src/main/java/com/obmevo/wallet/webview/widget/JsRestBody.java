package com.obmevo.wallet.webview.widget;

/**
 * A call from JavaScript, as JsToAndroidListener receives it.
 */
public class JsRestBody {
}
