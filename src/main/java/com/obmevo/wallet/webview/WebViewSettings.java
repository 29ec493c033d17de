/*
 * Sets up a plain web page's WebView. setParms only changes the given view's WebSettings, so it
 * has to run before the first load for these options to apply to that page.
 */
package com.obmevo.wallet.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 普通网页的 WebView 设置：开启 JavaScript 与 DOM 存储，图片在页面加载完成后再加载（见 WowWebClient）
 */
public final class WebViewSettings {

    private WebViewSettings() {
    }

    public static void setParms(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Remote images stay off here and appear only once something clears this flag after the
        // page has loaded.
        settings.setBlockNetworkImage(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
