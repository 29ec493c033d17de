/*
 * Shows one web page in a BrowserView whose address arrives as the "url" intent extra, and records
 * each address in the web history table before loading it. dealLoad runs once on setup and again
 * from onNewIntent. It sets the title from the URL's scheme and authority, stores url, host and
 * current time through WebHistoryDBHelper, and then loads the page. The view client drives the
 * progress bar, pull-to-refresh and status layout, keeps the first finished URL in static fields
 * on WebHistoryDBHelper that every instance shares, and hands wc: and ullawallet: links to
 * MainActivity. The back key and the close button move the whole task to the background, while the
 * title bar buttons finish the screen.
 */
package com.obmevo.wallet.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.action.StatusAction;
import com.obmevo.wallet.aop.CheckNet;
import com.obmevo.wallet.aop.Log;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.litpal.db.WebHistoryDB;
import com.obmevo.wallet.litpal.helper.WebHistoryDBHelper;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.provider.MainActivity;
import com.obmevo.wallet.utils.CaptureUtils;
import com.obmevo.wallet.widget.BrowserView;
import com.obmevo.wallet.widget.StatusLayout;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import timber.log.Timber;

/**
 *    desc   : 浏览器窗口
 */
public final class BrowserHistoryActivity extends BaseAppActivity implements StatusAction, OnRefreshListener {

    /**
     * Extra key that dealLoad reads. start only adds it for a non-empty url, so an empty url opens
     * the screen without loading anything.
     */
    private static final String INTENT_KEY_IN_URL = "url";

    private StatusLayout mStatusLayout;

    private SmartRefreshLayout mRefreshLayout;
    private BrowserView mBrowserView;
    private ProgressBar mProgressBar;
    private ImageView more;
    private ImageView close;

    /**
     * 跳转方法封装
     */
    @CheckNet
    @Log
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BrowserHistoryActivity.class);
        if (StringCheckUtil.isNotEmpty(url)) {
            intent.putExtra(INTENT_KEY_IN_URL, url);
        }
        // With CLEAR_TOP, any activities above an existing instance of this screen in the task are
        // cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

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
        more = findViewById(R.id.more);
        close = findViewById(R.id.close);

        mBrowserView.setLifecycleOwner(this);

        // Pull-to-refresh calls onRefresh, which reloads the page; the spinner is stopped in
        // onPageFinished.
        mRefreshLayout.setOnRefreshListener(this);


        // The page renders at its viewport width, zoom is off, text is fixed at 100% and
        // JavaScript with DOM storage is on. Pages loaded from file URLs are denied access to
        // other files and to other origins.
        mBrowserView.getSettings().setUseWideViewPort (true);
        mBrowserView.getSettings().setLoadWithOverviewMode (true);
        mBrowserView.getSettings().setSupportZoom (false);
        mBrowserView.getSettings().setBuiltInZoomControls (false);
        mBrowserView.getSettings().setDisplayZoomControls(false);
        mBrowserView.getSettings().setJavaScriptEnabled (true);
        mBrowserView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mBrowserView.getSettings().setTextZoom(100);
        mBrowserView.getSettings().setDomStorageEnabled(true);
        mBrowserView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mBrowserView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mBrowserView.getSettings().setAllowFileAccess(true);
        mBrowserView.getSettings().setAllowFileAccessFromFileURLs(false);

        // The view client handles load events and link routing; the chrome client feeds the
        // progress bar.
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));
        // Long titles, such as the URL-derived title set in dealLoad, are cut with an ellipsis at
        // the end.
        getTitleBar().getTitleView().setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    protected void initData() {

        // Loads the URL from the launching intent before the button listeners are attached.
        dealLoad();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps this activity alive behind the task, as the back key does in onKeyDown.
                moveTaskToBack(true);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full-screen sheet with three actions; each action dismisses the sheet before
                // doing its work.
                FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.browser_dialog_layout) {
                    @Override
                    public void onBind(FullScreenDialog dialog, View v) {
                        TextView refresh = v.findViewById(R.id.refresh);
                        TextView share = v.findViewById(R.id.share);
                        TextView cancel = v.findViewById(R.id.cancel);

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        refresh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                mBrowserView.reload();
                            }
                        });

                        share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Shares a screenshot of the current page rather than its URL.
                                geneScreenShot();
                            }
                        });
                    }
                });
            }
        });
    }

    private void geneScreenShot() {
        Bitmap bitmap = CaptureUtils.capturePic(mBrowserView);
        shareImage(bitmap);
    }

    private void shareImage(Bitmap bitmap) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        ContentResolver contentResolver = getContentResolver();
        // Writes the bitmap into the shared image store under the title "IMG" followed by the
        // current Date's text. A null path means the insert failed, so the user sees a toast and
        // no chooser opens.
        String path = MediaStore.Images.Media.insertImage(contentResolver, bitmap, "IMG" + Calendar.getInstance().getTime(), null);
        if (path == null){
            toast(R.string.str_save_pic_failure);
            return;
        }
        // The returned content URI string becomes EXTRA_STREAM, so the receiving app reads the
        // image from the media store.
        Uri uri = Uri.parse(path);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs dealLoad again, which reads its extras through getIntent().
        dealLoad();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {
        // Base handling runs first, then the screen closes.
        super.onRightClick(view);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never steps through the WebView history and never finishes the screen. The task
        // goes to the background and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the error view's retry action and by pull-to-refresh.
     */
    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reload();
    }


    private void dealLoad() {
        // Nothing happens, not even the loading state, when the intent has no url extra.
        if (getIntent() != null && getIntent().hasExtra(INTENT_KEY_IN_URL)) {
            showLoading();

            String url = getIntent().getStringExtra(INTENT_KEY_IN_URL);
            getIntent().getStringExtra("title");
            String fixUrl = "";
            try {
                if (!TextUtils.isEmpty(url)) {
                    fixUrl = url.split("/")[0] + "//" + url.split("/")[2];
                    //截取网址的一部分作为标题
                    setTitle(TextUtils.isEmpty(fixUrl) ? url : fixUrl);
                }
            } catch (Exception e) {
            }

            //获取域名url
            String host;
            try {
                URL one = new URL(url);
                host = one.getHost();
            } catch (MalformedURLException e) {
                Timber.e(e);
                host = "";
            }
            // The history row is written before the load starts, so it exists even when the page
            // later fails to load.
            WebHistoryDB dbEntity = new WebHistoryDB();
            dbEntity.setWebUrl(url);
            dbEntity.setDomainUrl(host);
            dbEntity.setTime(TimeUtils.getNowMills());
            WebHistoryDBHelper.saveOrUpdate(dbEntity);

            mBrowserView.loadUrl(url);
        }
    }

    private class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows the error state with a retry action that reloads the page through reload().
            post(() -> showError(listener -> reload()));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String oneWebUrl) {
            // oneWeb and oneWebUrl are static, so only the first page finished while oneWeb is
            // false is recorded. Later pages from any instance leave oneWebUrl unchanged until
            // oneWeb is set false again.
            if (!WebHistoryDBHelper.oneWeb) {//只记录第一个浏览的网站
                WebHistoryDBHelper.oneWeb = true;
                WebHistoryDBHelper.oneWebUrl = oneWebUrl;
            }

            // Hides the progress bar, ends any pull-to-refresh in progress, and replaces the
            // loading or error state with the content.
            mProgressBar.setVisibility(View.GONE);
            mRefreshLayout.finishRefresh();
            showComplete();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {



            // wc: links are not loaded as pages. Loading is stopped and, if the query contains
            // "bridge", the full link goes to MainActivity.
            if(url.startsWith("wc:")){

                mBrowserView.stopLoading();

                Uri uri = Uri.parse(url);
                if(uri.getQuery().contains("bridge")){
                    String uri_s = url; // the whole wc: link (the query alone lacks the topic)
                    MainActivity.Companion.showActivity(BrowserHistoryActivity.this,uri_s);
                }

                return false;
            }

            // ullawallet: links pass only the value of their url query parameter to MainActivity.
            if(url.startsWith("ullawallet:")){

                Uri uri = Uri.parse(url);
                if(uri.getQuery().contains("url")){
                    String uri_s = uri.getQueryParameter("url");
                    MainActivity.Companion.showActivity(BrowserHistoryActivity.this,uri_s);
                }

                return false;
            }


            // Every other link is loaded explicitly in this same BrowserView.
            mBrowserView.loadUrl(url);

            return false;
        }

    }

    private class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private AppBrowserChromeClient(BrowserView browserView) {
            super(browserView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Drives the progress bar that onPageStarted shows and onPageFinished hides.
            mProgressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // 不使用网页中的标题
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            // 不使用网页加载过来的图标
        }
    }
}
