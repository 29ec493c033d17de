/*
 * WebViewClient that turns network image loading back on in the WebView's settings each time a
 * page finishes; WebHelper builds on it.
 */
package com.obmevo.wallet.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public  class WowWebClient extends WebViewClient {
    /**
     *
     * 页面加载完成后再加载网络图片
     *
     * */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.getSettings().setBlockNetworkImage(false);
    }
}
