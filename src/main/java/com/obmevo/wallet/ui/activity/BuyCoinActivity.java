package com.obmevo.wallet.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.language.MultiLanguages;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.manager.ActivityManager;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.utils.LanguageUtils;

import java.util.Calendar;
import java.util.Locale;

public class BuyCoinActivity extends BaseAppActivity {

    TitleBar titleBar;
    String chainName;
    String symbol;
    WebView recharge_web;
    /**
     * Kept so that onActivityResult can forward camera results; it is assigned in initData.
     */
    PaxWebChromeClient chromeClient;
    /**
     * Full page URL built in initData; reloadNewPay loads it again.
     */
    String url;
    WalletDataDB wallet;

    public static void goShowActivity(
            Context context, String symbol, String chainName) {
        // initData reads symbol and chainName back; chainName also selects the wallet.
        Intent intent = new Intent(context, BuyCoinActivity.class);
        intent.putExtra("symbol", symbol);
        intent.putExtra("chainName", chainName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_coin;
    }

    @Override
    protected void initView() {

        titleBar = findViewById(R.id.titleBar);
        recharge_web = findViewById(R.id.buy_web);
    }

    @Override
    protected void initData() {
        // The wallet found for chainName supplies the receiving address placed in the page URL.
        wallet = WalletDBHelper.getWalletByNet(getIntent().getStringExtra("chainName"));
        this.chainName = getIntent().getStringExtra("chainName");
        this.symbol = getIntent().getStringExtra("symbol");

        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View titleBar) {
                // Title bar back steps through the page's own history first and only closes the
                // screen when no history is left.
                if (recharge_web.canGoBack()) {
                    recharge_web.goBack();
                } else finish();
            }

            @Override
            public void onTitleClick(View titleBar) {


            }

            @SingleClick
            @Override
            public void onRightClick(View titleBar) {

            }
        });

        recharge_web.getSettings().setUseWideViewPort (true);
        recharge_web.getSettings().setLoadWithOverviewMode (true);
        recharge_web.getSettings().setSupportZoom (false);
        recharge_web.getSettings().setBuiltInZoomControls (false);
        recharge_web.getSettings().setDisplayZoomControls(false);
        recharge_web.getSettings().setJavaScriptEnabled (true);
        recharge_web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        recharge_web.getSettings().setTextZoom(100);
        recharge_web.getSettings().setDomStorageEnabled(true);
        recharge_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        recharge_web.getSettings().setAllowUniversalAccessFromFileURLs(true);
        recharge_web.getSettings().setAllowFileAccess(true);
        recharge_web.getSettings().setAllowFileAccessFromFileURLs(true);

        BuyWebClient buyWebClient = new BuyWebClient();
        recharge_web.setWebViewClient(buyWebClient);
        ExchangeClient exchangeClient = new ExchangeClient();
        // Exposes ExchangeClient's @JavascriptInterface methods to the page's JavaScript under the
        // name UllaClient.
        recharge_web.addJavascriptInterface(exchangeClient, "UllaClient");
        chromeClient = new PaxWebChromeClient(this);
        recharge_web.setWebChromeClient(chromeClient);

        String chain = chainName;
        String addr = wallet.getAddress();
        // Theme colour as six upper-case hex digits without '#'. For example, red 255, green 8 and
        // blue 0 give "FF0800".
        String theme = toHex(Color.red(PaletteColor.color), Color.green(PaletteColor.color), Color.blue(PaletteColor.color));
        int dark = isDarkMode(this) ? 1 : 0;
        // The progress dialog stays up until BuyWebClient.onPageFinished calls hideDialog.
        showDialog();
        // The query string follows the '#/' fragment marker, so it belongs to the fragment rather
        // than the file path. The address is trimmed of surrounding whitespace, and businessId and
        // the final ulla value are fixed constants.
        url = "file:///android_asset/h5/buy/index.html#/" + "?net=" + chain + "&to=" + addr.trim() + "&symbol=" + symbol + "&theme=" + theme + "&dark=" + dark + "&language=" + LanguageUtils.getLanguageType(MultiLanguages.getAppLanguage()) + "&businessId=1&businessUserId=" + AccountManage.getInstance().getUser().getUid() + "&ulla=Y2M4OTZhMTYtNWI4Ny00YTY5LTlhODAtMzI0MmUwZDcyZmIw";
        recharge_web.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // System back closes the screen directly, unlike the title bar back, which steps through
        // the page history first.
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results go to the chrome client before the base class sees them; chromeClient is
        // only set in initData.
        chromeClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class BuyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation stays in this WebView; returning true tells WebView the app handled
            // it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page load, not just the first, and hides the dialog opened in
            // initData.
            hideDialog();
        }
    }

    private class ExchangeClient {
        @JavascriptInterface
        public void backToHome() {
            // Called from the page's JavaScript. It closes this screen, then calls
            // ActivityManager.finishAllActivities with MainTabActivity.class.
            finish();
            ActivityManager.getInstance().finishAllActivities(MainTabActivity.class);
        }

        @JavascriptInterface
        public void reloadNewPay() {
            // JavaScript interface methods run on a WebView background thread, but WebView calls
            // must be made on the UI thread, so the reload of the original URL is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recharge_web.loadUrl(url);
                }
            });
        }
    }


    /**
     * Holds the page's pending file callbacks until the camera returns. Only one callback of each
     * kind is kept, and each is cleared once it receives a value.
     */
    public class PaxWebChromeClient extends WebChromeClient {

        private final static String TAG = "PaxWebChromeClient";
        /**
         * Request codes matched in onActivityResult to tell a photo result from a video result.
         */
        private final static int PHOTO_REQUEST = 34;
        private final static int VIDEO_REQUEST = 17;
        private ValueCallback<Uri> uploadFile;//单文件回调
        private ValueCallback<Uri[]> uploadFiles;//多文件回调
        private Activity mActivity;
        /**
         * MediaStore row the camera writes into; it is used when the photo result carries no
         * intent data.
         */
        private Uri imageUri;// 照相之后的Uri

        public PaxWebChromeClient(Activity mActivity) {//用来启动拍摄并接收返回结果
            this.mActivity = mActivity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // Shows the requesting origin and each requested resource on its own line. OK grants
            // all of them, while Cancel or dismissing the dialog denies them, so every path
            // answers the request.
            new AlertDialog.Builder(mActivity)
                    .setMessage(request.getOrigin() + "\n" + TextUtils.join("\n", request.getResources()))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.grant(request.getResources());// 同意网页的权限请求
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.deny();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            request.deny();
                        }
                    })
                    .show();
        }

        /**
         * Single-file entry points keep the callback in uploadFile. The two- and three-argument
         * forms also open the camera for the accept type; the one-argument form launches nothing.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            this.uploadFile = uploadFile;
            openCamera(acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            this.uploadFile = uploadFile;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            this.uploadFile = uploadFile;
            openCamera(acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFiles,
                                         FileChooserParams fileChooserParams) {
            // 处理网页发出的文件选择的请求
            this.uploadFiles = uploadFiles;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            boolean opened = false;
            for (int i = 0; i < acceptTypes.length; i++) {//暂时只支持拍一张照或录一段视频
                opened |= acceptTypes[i].contains("image") || acceptTypes[i].contains("video");
                openCamera(acceptTypes[i]);
            }
            if (!opened) {
                this.uploadFiles = null;
                return false;
            }
            return true;
        }

        private void openCamera(String acceptType) {
            if (acceptType.contains("image")) {
                // The name pattern gives IMG_ plus the date, an underscore and the 12-hour time,
                // ending in .jpg.
                CharSequence date = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + date + ".jpg");
                // Inserting the row first gives a content URI that the camera app can write the
                // full image into through EXTRA_OUTPUT.
                imageUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                mActivity.startActivityForResult(takeIntent, PHOTO_REQUEST);
                //本次考虑了两种拍摄：拍照 或 录视频
            } else if (acceptType.contains("video")) {
                Intent recordIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // Quality 0 requests low quality, and the limit caps recording at 5 seconds.
                recordIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                recordIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
                mActivity.startActivityForResult(recordIntent, VIDEO_REQUEST);
            }
        }

        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            // Only OK and CANCELED are handled; any other result code leaves the callbacks
            // pending.
            if (resultCode == RESULT_OK) {

                switch (requestCode) {
                    // Video: each pending callback receives the intent's data URI, or null when
                    // there is no intent, and is then cleared.
                    case VIDEO_REQUEST: {
                        if (uploadFile != null) {
                            Uri updateimage = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
                            uploadFile.onReceiveValue(updateimage);
                            uploadFile = null;
                        }
                        if (uploadFiles != null) {
                            Uri updateimage = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
                            uploadFiles.onReceiveValue(new Uri[]{updateimage});
                            uploadFiles = null;
                        }
                        break;
                    }
                    case PHOTO_REQUEST: {
                        // Photo: with no callback pending there is nothing to answer. The
                        // multi-file callback takes precedence and goes through
                        // onActivityResultAboveL, which can fall back to imageUri; the single-file
                        // callback gets only the intent's data URI.
                        if (uploadFile == null && uploadFiles == null)
                            return;

                        Uri updateimage = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();

                        if (uploadFiles != null) {
                            onActivityResultAboveL(requestCode, resultCode, intent);
                        } else if (uploadFile != null) {
                            uploadFile.onReceiveValue(updateimage);
                            uploadFile = null;
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else if (resultCode == RESULT_CANCELED) {
                // Cancel answers both callbacks with null, so the page is not left waiting for a
                // file.
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
            }

        }

        private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
            // Only photo results for a pending multi-file callback are handled here.
            if (requestCode != PHOTO_REQUEST || uploadFiles == null) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                // A camera given EXTRA_OUTPUT may return no intent, so the URI inserted in
                // openCamera is used instead.
                if (data == null) {
                    results = new Uri[]{imageUri};//拍照返回空的情况下，重新赋值
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    // Clip items fill the array first, but a non-null data string replaces it with
                    // a single URI. For example, two clip items with no data string give two URIs.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // results stays null when resultCode is not OK; the callback is cleared after it is
            // answered.
            uploadFiles.onReceiveValue(results);
            uploadFiles = null;
        }
    }

    /**
     * Each component from 0 to 255 becomes two hex digits, zero-padded, so 8 becomes "08". The
     * returned string has no '#', though the printed one does.
     */
    public static String toHex(int r, int g, int b) {
        String redS = Integer.toHexString(r);
        String greenS = Integer.toHexString(g);
        String blueS = Integer.toHexString(b);

        if (redS.length() == 1) {
            redS = "0" + redS;
        }

        if (greenS.length() == 1) {
            greenS = "0" + greenS;
        }

        if (blueS.length() == 1) {
            blueS = "0" + blueS;
        }
        System.out.println("#" + redS + greenS + blueS);
        return (redS + greenS + blueS).toUpperCase();
    }
}
