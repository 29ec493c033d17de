/*
 * Shows a web page in an H5WebView under a title bar, swaps in an error panel when the main page
 * fails to load, and answers calls from the page through the h5ClientCallback methods. initView
 * finds the views and reads the optional pageTitle extra. initData then reads open_url, hands this
 * activity to the web view, installs the page client, loads the url and attaches
 * PaxWebChromeClient. That chrome client sets the title, asks the user about page permission
 * requests and runs image picking. Picker results come back through the activity's
 * onActivityResult, which forwards them to the chrome client, and the chrome client delivers the
 * chosen URIs to the page's pending callback.
 */
package com.obmevo.wallet.ui.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyLog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.webview.WowWebClient;
import com.obmevo.wallet.webview.h5ClientCallback;
import com.obmevo.wallet.widget.H5WebView;

import org.json.JSONObject;

public class BrowserActivity extends BaseAppActivity implements h5ClientCallback, OnTitleBarListener {

    H5WebView browser_web;
    TitleBar title_bar;

    LinearLayout page_404;
    /**
     * Kept in a field so that onActivityResult can forward picker results to it.
     */
    PaxWebChromeClient chromeClient;
    String url;

    /**
     * Title from the pageTitle extra; when it is empty, the chrome client uses the page's own
     * title instead.
     */
    String pageTitle;

    int isFull;

    /**
     * Starts H5BrowserActivity with the url under open_url, the key that initData reads.
     */
    public static void show(Context context, String url) {
        Intent intent = new Intent(context, H5BrowserActivity.class);
        intent.putExtra("open_url", url);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .navigationBarColor(R.color.app_title_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_browser;
    }

    @Override
    protected void initView() {
        browser_web = findViewById(R.id.browser_web);
        title_bar = findViewById(R.id.title_bar);
        page_404 = findViewById(R.id.page_404);
        // Read here, before initData puts it on the title bar.
        pageTitle = getString("pageTitle");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initData() {
        url = getString("open_url");
        // Passes this activity, which implements h5ClientCallback, to the web view before the
        // first load.
        browser_web.inject(this);
        EasyLog.print("H5 Url ===== " + url);
        browser_web.setWebViewClient(new WowWebClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a main-frame failure swaps in the error panel; a failing subresource leaves
                // the page shown.
                if (request.isForMainFrame()) {
                    EasyLog.print("onReceivedError  ====  " + error.getErrorCode());
                    page_404.setVisibility(View.VISIBLE);
                    browser_web.setVisibility(View.GONE);
                }
            }

        });

        browser_web.loadUrl(url);
        // Created with this activity, which it uses as the owner of its permission dialogs.
        chromeClient = new PaxWebChromeClient(this);
        browser_web.setWebChromeClient(chromeClient);
        title_bar.getRightView().setVisibility(View.GONE);
        title_bar.setOnTitleBarListener(this);
        title_bar.setTitle(pageTitle);

    }


    @Override
    public void onBackPressed() {
        // Back walks the web history first and leaves the screen only when no history is left.
        if (browser_web.canGoBack()) {
            browser_web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void getCopyWay(@NonNull String type) {
        // Runs the interface's default handling, then shows the copy toast.
        h5ClientCallback.super.getCopyWay(type);
        toast(R.string.common_copy);

    }

    @Override
    public void getData(@NonNull String data) {
        h5ClientCallback.super.getData(data);
    }

    @Override
    public void fetchPrevPageConfig(@NonNull JSONObject obj) {
        h5ClientCallback.super.fetchPrevPageConfig(obj);
    }

    /**
     * Popup close requests from the page have no effect here.
     */
    @Override
    public void closePopup(@NonNull JSONObject params) {

    }

    /**
     * Any close request finishes the activity, whatever its type.
     */
    @Override
    public void closePage(@NonNull String type) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // hand file chooser results back to the web page
        chromeClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Inner class that reads pageTitle and title_bar from the activity. It keeps at most one
     * pending callback for each style: uploadFile for the single-Uri openFileChooser forms and
     * uploadFiles for onShowFileChooser.
     */
    public class PaxWebChromeClient extends WebChromeClient {

        private static final String TAG = "PaxWebChromeClient";
        private static final int PHOTO_REQUEST = 0x22;
        private static final int VIDEO_REQUEST = 0x11;
        private Uri imageUri;
        private ValueCallback<Uri> uploadFile;
        private ValueCallback<Uri[]> uploadFiles;
        private Activity mActivity;

        public PaxWebChromeClient(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's title is used only when no pageTitle extra was given.
            if (TextUtils.isEmpty(pageTitle)) title_bar.setTitle(title);
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // Shows the origin and the requested resources. OK grants all of them and cancel
            // denies the request, and the dialog cannot be dismissed otherwise, so every request
            // gets an answer.
            new AlertDialog.Builder(mActivity)
                    .setTitle(String.valueOf(request.getOrigin()))
                    .setMessage(TextUtils.join("\n", request.getResources()))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.grant(request.getResources());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.deny();
                        }
                    })
                    .show();
        }

        /**
         * The three openFileChooser forms ignore the accept type and capture arguments and all use
         * the single-Uri image pick flow.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            openFileChooseProcess(uploadFile);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            openFileChooseProcess(uploadFile);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            openFileChooseProcess(uploadFile);
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView,
                ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams
        ) {
            // Returning true tells the WebView that the app will call filePathCallback later,
            // which onActivityResultAboveL or the cancel branch does.
            openFileChooseProcess5(filePathCallback, fileChooserParams);
            return true;
        }


        private void openFileChooseProcess5(
                ValueCallback<Uri[]> uploadFiles,
                FileChooserParams fileChooserParams
        ) {
            this.uploadFiles = uploadFiles;
            AccountManage.getInstance().setNeedLock(2);
            // Picks from external images only, whatever accept types the page asked for.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"
            );
            // 多文件选择
            if (fileChooserParams != null && fileChooserParams.getMode() == 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            // Uses request code 0, the same as the single flow, which is the code onActivityResult
            // checks.
            startActivityForResult(intent, 0);
        }

        private void openFileChooseProcess(ValueCallback<Uri> uploadFile) {
            this.uploadFile = uploadFile;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 0);
        }

        protected void onActivityResult(int requestCode, int resultCode, Intent i) {
            // On cancel, both pending callbacks get null and are cleared, which lets the page open
            // a chooser again; with both cleared, the branch below does nothing.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
            }
            // Only request code 0 with RESULT_OK is handled; when both callbacks are pending, the
            // multi-file one takes precedence.
            if (requestCode == 0) {
                if (resultCode == Activity.RESULT_OK) {
                    if (uploadFile == null && uploadFiles == null) {
                        return;
                    }
                    // Single URI from the returned intent, used only by the single-Uri callback.
                    Uri result = i == null || resultCode != RESULT_OK ? null : i.getData();
                    if (uploadFiles != null) {
                        onActivityResultAboveL(i);
                    } else if (uploadFile != null) {
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                }
            }
        }

        /**
         * Builds the URI array. Clip data gives one entry per item, so picking 3 images gives an
         * array of length 3. Without clip data, the data string gives a one-entry array. With no
         * intent at all, null is delivered.
         */
        private void onActivityResultAboveL(Intent intent) {
            Uri[] results = null;
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string is used only when there is no clip list.
                if (results == null && dataString != null) results = new Uri[]{Uri.parse(dataString)};
            }
            // The callback is always answered, even with null, and then cleared so that the next
            // chooser starts fresh.
            uploadFiles.onReceiveValue(results);
            uploadFiles = null;
        }
    }
}
