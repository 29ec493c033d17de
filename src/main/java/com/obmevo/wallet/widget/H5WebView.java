package com.obmevo.wallet.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obmevo.wallet.service.SDKService;
import com.obmevo.wallet.webview.H5Client;
import com.obmevo.wallet.webview.WowWebClient;
import com.obmevo.wallet.webview.h5ClientCallback;

/**
 * WebView for the app's H5 pages (file:///android_asset/h5/... or the downloaded bundle) and other web pages shown in
 * the app. The pages call native code through the "Ulla" bridge ({@link H5Client}), which
 * {@link #inject(h5ClientCallback)} installs; native code answers them with
 * evaluateJavascript("window.postMessage(...)").
 */
public class H5WebView extends WebView {

    /** Name of the page-to-native bridge object in the page ("Ulla.postMessage(...)"). */
    private static final String JS_INTERFACE_NAME = "Ulla";

    /** The bridge installed by the last inject(), null before that. */
    private H5Client mH5Client;
    /** Wallet SDK service handed to the bridge, kept for a bridge installed later. */
    private SDKService mSdkService;

    public H5WebView(Context context) {
        super(context);
        initSetting();
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSetting();
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSetting();
    }

    /**
     * Settings the H5 pages need: JavaScript, DOM storage, access to the local asset pages and
     * their files, no zoom. Network images wait until the page has loaded; {@link WowWebClient}
     * turns them back on in onPageFinished, and is installed here as the default client so pages
     * stay inside this view. Safe to call again.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initSetting() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        settings.setBlockNetworkImage(true);
        setWebViewClient(new WowWebClient());
        setWebChromeClient(new WebChromeClient());
    }

    /**
     * Installs the "Ulla" bridge: page calls to Ulla.postMessage(...) reach callback. A later
     * call replaces the earlier bridge (pooled views are injected again by each new user).
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void inject(h5ClientCallback callback) {
        H5Client client = new H5Client();
        client.setJscallBack(this, callback);
        client.setSdkService(mSdkService);
        mH5Client = client;
        addJavascriptInterface(client, JS_INTERFACE_NAME);
    }

    /**
     * Hands the wallet SDK service to the bridge, now or when it is injected.
     */
    public void setSDK(SDKService sdkService) {
        mSdkService = sdkService;
        if (mH5Client != null) {
            mH5Client.setSdkService(sdkService);
        }
    }
}
