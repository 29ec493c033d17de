/*
 * Reuses H5WebView instances across screens through an idle list and an in-use list. init seeds
 * one idle view whose MutableContextWrapper points at the application context. acquireWebView
 * moves an idle view to the in-use list, or creates a new one, and binds it to the caller's
 * context. recycleWebView detaches and blanks a view, then returns it to the idle list rebound to
 * the application context, or destroys it if it was not in use. acquireWebView needs init to have
 * run, because it adds to the in-use list without a null check.
 */
package com.obmevo.wallet.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;

import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.widget.H5WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebViewPool {
    private List<H5WebView> mIdleWebViewList;//闲置的Webview

    private List<H5WebView> mUsingWebViewList;//正在使用的webview

    private static class Holder {
        /**
         * The holder class is loaded only on the first getInstance call, and the JVM's class
         * initialization builds the single pool exactly once.
         */
        private static WebViewPool sInstance = new WebViewPool();
    }

    public static WebViewPool getInstance() {
        return Holder.sInstance;
    }

    private WebViewPool() {

    }

    /**
     * 初始化WebView池
     */
    public void init() {
        mIdleWebViewList = new  CopyOnWriteArrayList<> ();//java中CopyOnWriteArrayList是线程安全的
        mUsingWebViewList = new ArrayList<>();
        MutableContextWrapper mContext = new MutableContextWrapper(AppApplication.getContext());
        H5WebView mIdleWebView = new H5WebView(mContext);
        mIdleWebViewList.add(mIdleWebView);
    }

    /**
     * 获取WebView
     */
    public H5WebView acquireWebView(Context context) {
        if (mIdleWebViewList != null && mIdleWebViewList.size() > 0) {
            H5WebView webView = mIdleWebViewList.remove(0);
            // The cast holds because both creation paths in this class build views with a
            // MutableContextWrapper.
            MutableContextWrapper mutableContextWrapper = (MutableContextWrapper) webView.getContext();
            mutableContextWrapper.setBaseContext(context);//与Activity的声明周期保持一致
            mUsingWebViewList.add(webView);
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            return webView;
        }
        // With no idle view, a new one is created and still tracked as in use, so recycling it
        // grows the pool. For example, two acquires after init take the seeded view and then
        // create one, and recycling both leaves two idle views.
        MutableContextWrapper mContext = new MutableContextWrapper (context);
        H5WebView mWebView = new H5WebView(mContext);
        mUsingWebViewList.add(mWebView);
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
        return mWebView;
    }


    /**
     * 回收Webview，如果Webview在使用列表中，则放入到闲置列表，在复用
     */
    public void recycleWebView(H5WebView mWebView) {
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.loadUrl("about:blank");//置空
            if (mUsingWebViewList != null && mUsingWebViewList.contains(mWebView)) {
                mUsingWebViewList.remove(mWebView);
                MutableContextWrapper mutableContextWrapper = (MutableContextWrapper) mWebView.getContext();
                mutableContextWrapper.setBaseContext(AppApplication.getContext());//避免因为Activity销毁而无法释放内存
                // Clearing both clients stops an idle view from keeping references to the previous
                // screen's callbacks.
                mWebView.setWebViewClient(null);
                mWebView.setWebChromeClient(null);
                mIdleWebViewList.add(mWebView);
            } else {
                // Views this pool did not hand out are never pooled; their history is cleared and
                // they are destroyed.
                mWebView.clearHistory();
                mWebView.destroy();
            }
        }
    }
}
