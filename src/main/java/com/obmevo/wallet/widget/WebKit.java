/*
 * Wraps WebView so both constructors apply one fixed setup: JavaScript on, script-opened windows
 * allowed, file and content access, DOM storage, single-column layout, a Java object exposed to
 * page script, and a chrome client. onDestroy tears the view down and must be the last call made
 * on it.
 */
package com.obmevo.wallet.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obmevo.wallet.webview.widget.WebHelper;

import timber.log.Timber;

public class WebKit extends WebView {

    /**
     * Cached by init so onDestroy can turn JavaScript off on the same settings object.
     */
    private WebSettings settings;

    public WebKit(Context context) {
        super(context);
        init();
    }

    public WebKit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void init() {
        settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Pages reach this object under the name UllaClient; only its methods marked with
        // @JavascriptInterface can be called from script.
        addJavascriptInterface(new WebHelper.JsToAndroidInterface(), "UllaClient");
        setWebChromeClient(setWebChromeClient());
    }

    /**
     * Returns a chrome client whose progress callback does nothing; init installs it.
     */
    public WebChromeClient setWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        };
    }

    public void onDestroy(){
        // JavaScript is turned off and history cleared before destroy, since the view cannot be
        // used after that; any exception is logged, not thrown.
        try {
            settings.setJavaScriptEnabled(false);
            clearHistory();
            removeAllViews();
            destroy();
        } catch (Exception e) {
            Timber.tag(getClass().getSimpleName()).e("Exception : %s", e.getMessage());
        }
    }
}
