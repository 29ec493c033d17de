/*
 * Shows a web page whose URL comes in the intent. The static start methods build the intent and
 * add FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity. initView wires up the status
 * layout, progress bar, pull-to-refresh and browser view. initData shows the loading state, sets
 * the title, installs both clients and loads the page. The view client controls the progress bar,
 * ends the refresh and switches the status layout to complete or error; the chrome client feeds
 * load progress.
 */
package com.obmevo.wallet.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.hjq.bar.TitleBar;
import com.obmevo.wallet.R;
import com.obmevo.wallet.action.StatusAction;
import com.obmevo.wallet.aop.CheckNet;
import com.obmevo.wallet.aop.Log;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.widget.BrowserView;
import com.obmevo.wallet.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * @desc   : 浏览器界面实现
 */
public final class BrowserActivity extends BaseAppActivity implements StatusAction, OnRefreshListener {



    /**
     * Intent extra key for the page URL.
     */
    private static final String INTENT_KEY_IN_URL = "url";

    /**
     * Returns without launching when url is null or empty. A context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    @CheckNet
    @Log
    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * Same as the other start method, but also passes a title under "title", which initData reads.
     */
    @CheckNet
    @Log
    public static void start(Context context, String url,String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }



    private StatusLayout mStatusLayout;
    private ProgressBar mProgressBar;
    private SmartRefreshLayout mRefreshLayout;
    private BrowserView mBrowserView;
    private TitleBar mTitleBar;
    private LinearLayout rightIcon;
    @Override
    protected int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);
        mBrowserView = findViewById(R.id.wv_browser_view);

        mTitleBar = findViewById(R.id.title_bar);
        rightIcon = findViewById(R.id.rightIcon);



        mBrowserView.setLifecycleOwner(this);

        // Pull-to-refresh calls onRefresh, which reloads the page.
        mRefreshLayout.setOnRefreshListener(this);


        mTitleBar.setLeftIcon(R.mipmap.ic_left_back);
        rightIcon.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The loading state stays until onPageFinished calls showComplete or onReceivedError shows
        // the error state.
        showLoading();


        getIntent().getStringExtra(INTENT_KEY_IN_URL);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));

        mBrowserView.loadUrl(getString(INTENT_KEY_IN_URL));
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }


    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key first goes back through the web page history. Returning true consumes the
        // key, so the activity stays open until there is no page to go back to.
        if ( keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by pull-to-refresh and the retry action of the error state.
     */
    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reload();
    }

    private final class AppBrowserViewClient extends BrowserView.BrowserViewClient {


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows the error state through post; its retry listener calls reload.
            post(() -> showError(listener -> reload()));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after both the first load and a refresh: it hides the progress bar, stops the
            // refresh spinner and replaces the loading or error state with the content.
            mProgressBar.setVisibility(View.GONE);
            mRefreshLayout.finishRefresh();
            showComplete();

        }
    }

    private final class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private AppBrowserChromeClient(BrowserView browserView) {
            super(browserView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 as reported by the WebChromeClient.
            mProgressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }
}
