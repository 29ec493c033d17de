/*
 * Loads any link whose URL contains "state" in the same WebView and reports it as handled; other
 * URLs get WebViewClient's default handling.
 */
package com.obmevo.wallet.modleNew3.recharge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RechargeWebClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.contains(("state"))) {
            view.loadUrl(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
