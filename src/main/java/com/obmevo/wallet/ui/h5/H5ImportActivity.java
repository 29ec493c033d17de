/*
 * Hosts the app's bundled H5 wallet-import pages in a web view and relays calls between those
 * pages and a bound SDKService. The page calls the h5ClientCallback methods here; the import and
 * validate calls store the page's request object in a field and pass its content to the service.
 * The service's answer arrives later as an EventBus event, whose data is put under "result" in
 * that stored object and sent back to the page with window.postMessage. The service is bound in
 * onResume and unbound in onDestroy, and the import calls do nothing until onServiceConnected has
 * set sdkService. Page requests can also load another route, open a full-screen dialog holding a
 * second web view, or launch a native import or create activity whose return finishes this one
 * with RESULT_OK.
 */
package com.obmevo.wallet.ui.h5;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyLog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.litpal.helper.H5DataHelper;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.service.SDKService;
import com.obmevo.wallet.ui.activity.CreateWalletAddActivity;
import com.obmevo.wallet.ui.activity.ImportWalletActivity;
import com.obmevo.wallet.ui.activity.ScanCodeQuickZxingActivity;
import com.obmevo.wallet.ui.activity.UserAgreementActivity;
import com.obmevo.wallet.webview.WowWebClient;
import com.obmevo.wallet.webview.h5ClientCallback;
import com.obmevo.wallet.widget.H5WebView;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5ImportActivity extends BaseAppActivity implements h5ClientCallback {

    /**
     * Main web view: it receives the service once connected, and every postMessage reply is
     * evaluated in it.
     */
    H5WebView import_web;
    TitleBar title_bar;

    /**
     * 1 starts at the password-setup route instead of the import route; the value is also passed
     * on to the launched native activities.
     */
    int isFirstCreateWallet;
    /**
     * Last pageTitle received through getOpenPage type 1; onPageFinished records it for the next
     * URL that finishes loading for the first time.
     */
    String title;
    /**
     * Maps each URL to the title that was current when that URL first finished loading, so
     * revisiting a URL (for example after goBack) restores its title.
     */
    Map<String, String> titleMap = new HashMap<>();

    /**
     * Wall-clock time in milliseconds of the latest onResume.
     */
    long mTime = 0L;
    SDKService sdkService;
    /**
     * The page's own request objects, kept until the answer arrives; the reply reuses the same
     * object, adding "api" and "result", so any other fields the page sent are echoed back with
     * it.
     */
    JSONObject importMnemonicJOSN, validateMnemonic, importPrivateKey, scanObj;
    /**
     * On connect, the binder's service is stored and handed to the web view. On disconnect nothing
     * happens, so sdkService keeps its previous reference.
     */
    public ServiceConnection SDKserviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            SDKService.SDKBinder binder = (SDKService.SDKBinder) service;
            EasyLog.print("导入钱包 3============= 连接");
            sdkService = binder.getMyService();
            import_web.setSDK(sdkService);
        }

        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .navigationBarColor(R.color.app_title_color);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_import;
    }

    /**
     * Runs on the main thread. Each handled type parses the event data as JSON, stores it as
     * "result" in the matching saved request and posts it to the page. For example, a saved
     * {"content":{"mnemonics":"..."}} is sent back as
     * {"content":{...},"api":"validateMnemonic","result":{...}}. Invalid JSON is caught and
     * printed, and then nothing is sent; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventData(EventBusData eventBusData) {
        switch (eventBusData.getType()) {
            case 50014:
                try {
                    JSONObject obj = new JSONObject(eventBusData.getEventData());
                    validateMnemonic.put("api", "validateMnemonic");
                    validateMnemonic.put("result", obj);
                    import_web.post(new Runnable() {
                        @Override
                        public void run() {
                            // String concatenation calls toString on the JSONObject, so the object
                            // literal is embedded directly in the script text when the runnable
                            // runs.
                            import_web.evaluateJavascript("window.postMessage(" + validateMnemonic + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    });
                } catch (Exception err) {
                    err.printStackTrace();
                }
                break;
            case 50204:
                try {
                    JSONObject obj = new JSONObject(eventBusData.getEventData());
                    // Same pattern as the validate case, answering the request stored by
                    // importMnemonic.
                    importMnemonicJOSN.put("api", "importMnemonic");
                    importMnemonicJOSN.put("result", obj);
                    import_web.post(new Runnable() {
                        @Override
                        public void run() {
                            import_web.evaluateJavascript("window.postMessage(" + importMnemonicJOSN + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    });
                } catch (Exception err) {
                    err.printStackTrace();
                }
                break;
            case 50205:
                try {
                    JSONObject obj = new JSONObject(eventBusData.getEventData());
                    // Same pattern, answering the request stored by importPrivateKey.
                    importPrivateKey.put("api", "importPrivateKey");
                    importPrivateKey.put("result", obj);
                    import_web.post(new Runnable() {
                        @Override
                        public void run() {
                            import_web.evaluateJavascript("window.postMessage(" + importPrivateKey + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    });
                } catch (Exception err) {
                    err.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reads content.mnemonic (singular key) and calls the service on the main thread through
     * import_web.post. The request is saved even when the service is not yet bound, but then the
     * service is not called and no reply will come. A missing key is caught and printed.
     */
    @Override
    public void importMnemonic(JSONObject obj) {
        try {
            importMnemonicJOSN = obj;
            if (sdkService != null) {
                JSONObject content = obj.getJSONObject("content");
                String mnemonic = content.getString("mnemonic");

                import_web.post(new Runnable() {
                    @Override
                    public void run() {
                        sdkService.importMnemonic(mnemonic, 3);
                    }
                });
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Unlike importMnemonic, this reads the plural key "mnemonics". The service's answer comes
     * back as event 50014 and is sent to the page from EventData.
     */
    @Override
    public void validateMnemonic(JSONObject obj) {
        try {
            validateMnemonic = obj;
            EasyLog.print(sdkService + "    validateMnemonic");
            if (sdkService != null) {
                JSONObject content = obj.getJSONObject("content");
                String mnemonic = content.getString("mnemonics");

                import_web.post(new Runnable() {
                    @Override
                    public void run() {
                        sdkService.validateMnemonic(mnemonic);
                    }
                });
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Takes content.key as the private key and wraps the single content.net string in a
     * one-element array; for example, net "X" becomes ["X"]. The service's answer comes back as
     * event 50205.
     */
    @Override
    public void importPrivateKey(JSONObject obj) {
        try {
            importPrivateKey = obj;
            if (sdkService != null) {
                JSONObject content = obj.getJSONObject("content");
                String privateKey = content.getString("key");
                JSONArray array = new JSONArray();
                array.put(content.getString("net"));
                import_web.post(new Runnable() {
                    @Override
                    public void run() {
                        sdkService.ImportPrivate(privateKey, array, 3);
                    }
                });
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the request code used when the scanner is started from requsetCameralPermission.
        if (requestCode == 102) {
            // 扫码成功
            if (resultCode == RESULT_OK && data !=null){
                String text = data.getStringExtra("qrCode");
                import_web.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Adds "status":"success" and "result":{"result":text} to the request
                            // object saved by getScan, then posts it to the page.
                            scanObj.put("status", "success");
                            JSONObject result = new JSONObject();
                            result.put("result", text);
                            scanObj.put("result", result);
                        } catch (JSONException e) {
                            // Inside the posted runnable a checked exception cannot be declared,
                            // so it is rethrown unchecked on the main thread.
                            throw new RuntimeException(e);
                        }
                        import_web.evaluateJavascript("window.postMessage(" + scanObj + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    protected void initView() {
        isRegistEvent = true;
        // Read through the base class with 1 as the default, so the password-setup start page is
        // chosen unless 0 or another value is supplied.
        isFirstCreateWallet = getInt("isFirstCreateWallet", 1);
        import_web = findViewById(R.id.import_web);
        title_bar = findViewById(R.id.title_bar);
        // Passes this activity, which implements h5ClientCallback, to the web view.
        import_web.inject(this);

        import_web.setWebViewClient(new WowWebClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // For example, A finishes with title "X" and is stored as A→X. A type 1 call then
                // sets "Y" and loads B, which is stored as B→Y. Going back to A finishes A again,
                // and the title bar is set back to "X".
                if (!titleMap.containsKey(url)) {
                    titleMap.put(url, title);
                } else {
                    title_bar.setTitle(titleMap.get(url));
                }

                // When a page whose URL contains "creat-menc" finishes loading, the two
                // H5DataHelper entries stored under these keys are deleted.
                if (url.contains("creat-menc")) {
                    H5DataHelper.deleteData("yzmenc-suimenc");
                    H5DataHelper.deleteData("yzmenc-sui");
                }
            }
        });
        // The route is a hash fragment appended to the asset base returned by AppH5Manage.
        if (isFirstCreateWallet == 1) {
            import_web.loadUrl(AppH5Manage.getInstance().h5MainAssets() + "#/set-password-one?creattype=2");
            title_bar.setTitle(getString(R.string.str_set_pwd));
        } else {
            import_web.loadUrl(AppH5Manage.getInstance().h5MainAssets() + "#/new-import-wallet");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onResume.
        unbindService(SDKserviceConnection);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTime = System.currentTimeMillis();

        // Resumes the web view's JavaScript timers when the view exists.
        if (import_web != null) {
            import_web.resumeTimers();
        }
        // BIND_AUTO_CREATE creates the service if needed. The connection callback arrives
        // asynchronously, so sdkService stays null until it fires.
        bindService(new Intent(this, SDKService.class),
                SDKserviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onBackPressed() {
        // Back walks the web view's history first and only closes the activity when there is no
        // history left.
        if (import_web.canGoBack()) {
            import_web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A missing "type" or "url" throws before any UI work. Type 0 opens the user agreement for
     * URLs containing "agreement" and otherwise shows the URL as given in a dialog. Type 1 loads
     * the URL relative to the asset base. Type 2 launches a native activity chosen by "name".
     * Other types do nothing.
     */
    @Override
    public void getOpenPage(String json) {
        try {
            JSONObject conObj = new JSONObject(json);
            int type = conObj.getInt("type");
            String url = conObj.getString("url");
            EasyLog.print(url);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case 0:
                            if (url.contains("agreement")) {
                                UserAgreementActivity.start(H5ImportActivity.this, 1);
                            } else {
                                showDialog(url);
                            }
                            break;
                        case 1:
                            if (conObj.has("pageTitle")) {
                                try {
                                    // Saving the title in the field as well lets onPageFinished
                                    // record it in titleMap for the URL about to load.
                                    title = conObj.getString("pageTitle");
                                    title_bar.setTitle(title);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                            import_web.loadUrl(AppH5Manage.getInstance().h5MainAssets() + url);
                            break;
                        case 2:
                            try {
                                String name = conObj.getString("name");
                                if ("importWallet".equalsIgnoreCase(name)) {
                                    // This branch passes isFirstCreateWallet as an int, while the
                                    // creatend branch passes a boolean (value == 1) under the same
                                    // extra name.
                                    startActivityForResult(new Intent(H5ImportActivity.this, ImportWalletActivity.class)
                                            .putExtra("isFromEmptyWalletLogin", isFirstCreateWallet), new OnActivityCallback() {
                                        @Override
                                        public void onActivityResult(int resultCode, Intent data) {
                                            // resultCode is not checked, so any return, including
                                            // a cancel, finishes this activity with RESULT_OK.
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });
                                } else if (name.equalsIgnoreCase("creatend")) {
                                    // All three fields are required; a missing one throws a
                                    // JSONException, which is rethrown unchecked.
                                    String walletname = conObj.getString("walletname");
                                    String parsedata = conObj.getString("parsedata");
                                    String supportChian = conObj.getString("supportChian");
                                    Intent createWalletAddActivity = new Intent(H5ImportActivity.this, CreateWalletAddActivity.class);
                                    createWalletAddActivity.putExtra("showProgress", true);
                                    createWalletAddActivity.putExtra("isImport", 1);
                                    createWalletAddActivity.putExtra("canSelect", false);
                                    createWalletAddActivity.putExtra("isFromEmptyWalletLogin", isFirstCreateWallet == 1);
                                    // parsedata is passed as the mnemonic-or-private-key value,
                                    // with the import flag set to 1 and chain selection disabled.
                                    createWalletAddActivity.putExtra("walletMnemonic0rPrivateKey", parsedata);
                                    createWalletAddActivity.putExtra("walletName", walletname);
                                    createWalletAddActivity.putExtra("supportChian", supportChian);
                                    startActivityForResult(createWalletAddActivity, new OnActivityCallback() {
                                        @Override
                                        public void onActivityResult(int resultCode, Intent data) {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            break;
                    }
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        try {
            JSONObject obj = new JSONObject();
            obj.put("api", "rightMenuClick");
            JSONObject result = new JSONObject();
            result.put("index", 0);
            obj.put("result", result);
            import_web.evaluateJavascript("window.postMessage(" + obj + ",'*')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void setRightMenu(JSONObject obj) {
        try {
            JSONObject content = obj.getJSONObject("content");
            JSONArray buttons = content.getJSONArray("buttons");
            if (buttons.length() > 0) {
                JSONObject btn = buttons.getJSONObject(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (btn.has("text")) {
                            try {
                                title_bar.setRightTitle(btn.getString("text"));
                                title_bar.setRightIcon(null);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            // Text is cleared first, so an icon button never shows stale text from
                            // an earlier text button.
                            title_bar.setRightTitle("");
                            String iconType = "";
                            try {
                                iconType = btn.getString("iconType");
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            if ("filter".equalsIgnoreCase(iconType)) {
                                title_bar.setRightIcon(getDrawable(R.mipmap.icon_filter));
                            } else if ("close".equalsIgnoreCase(iconType)) {
                                title_bar.setRightIcon(getDrawable(R.mipmap.b_ic_close));
                            } else if ("share".equalsIgnoreCase(iconType)) {
                                title_bar.setRightIcon(getDrawable(R.mipmap.ic_recieve_share));
                            } else if ("more".equalsIgnoreCase(iconType)) {
                                title_bar.setRightIcon(getDrawable(R.mipmap.b_ic_more));
                            } else if ("history".equalsIgnoreCase(iconType)) {
                                title_bar.setRightIcon(getDrawable(R.mipmap.d_ulla_history));
                            } else if ("add".equalsIgnoreCase(iconType)) {
                                title_bar.setRightIcon(getDrawable(R.mipmap.icon_add_coin));
                            } else if ("delete".equalsIgnoreCase(iconType)) {
                                title_bar.setRightIcon(getDrawable(R.mipmap.ic_delete));
                            } else if ("allRead".equalsIgnoreCase(iconType)) {
                                title_bar.setRightIcon(getDrawable(R.mipmap.message_all_read));
                            }else if ("sao".equalsIgnoreCase(iconType)) {
                                title_bar.setRightIcon(getDrawable(R.mipmap.ic_home_scan));
                            }
                        }
                        title_bar.getRightView().setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void getOpenPopup(String json) {
        try {
            JSONObject conObj = new JSONObject(json);
            int type = conObj.getInt("type");
            String url = conObj.getString("url");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case 0:
                            showDialog(url);
                            break;
                        case 1:
                            showDialog(AppH5Manage.getInstance().h5MainAssets() + url);
                            break;
                    }
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setPassword(JSONObject obj) {
        try {
            JSONObject content = obj.getJSONObject("content");
            String text = content.getString("text");
            WalletDaoUtils.putPayPsw(text);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * The single popup this activity tracks. showDialog replaces it, so at most one dialog opened
     * here is showing.
     */
    FullScreenDialog dialog;

    @Override
    public void closePopup(JSONObject obj) {
        // Dismisses the tracked dialog when the page asks, and does nothing when no dialog was
        // ever shown.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Dismisses any current dialog, then builds a full-screen dialog from pay_dialog_layout whose
     * web view loads the given URL. The page title is shown in the dialog header, and a progress
     * bar tracks loading.
     */
    public void showDialog(String html) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new FullScreenDialog(new OnBindView<FullScreenDialog>(R.layout.pay_dialog_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                H5WebView webview = v.findViewById(R.id.webview);
                ImageView close = v.findViewById(R.id.close);
                TextView title = v.findViewById(R.id.title);
                ProgressBar progress = v.findViewById(R.id.progress);
                ImageView more = v.findViewById(R.id.more);
                // Only URLs starting with "file:" are connected to this activity's callbacks, so
                // remote pages loaded in the dialog cannot call them.
                if (html.startsWith("file:")) webview.inject(H5ImportActivity.this);
                webview.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        progress.setProgress(newProgress);
                        // The bar is hidden once loading reaches 100 and is not shown again for
                        // later loads in the same dialog.
                        if (newProgress == 100) {
                            progress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String t) {
                        super.onReceivedTitle(view, t);
                        title.setText(t);
                    }
                });
                webview.loadUrl(html);
                progress.setMax(100);
                webview.setWebViewClient(new WowWebClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses the dialog instance passed to onBind.
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.setBackgroundColor(getColor(R.color.app_title_color));
        dialog.setRadius(20);

        dialog.show();
    }

    /**
     * getCopyWay, getData and fetchPrevPageConfig use the h5ClientCallback default behaviour.
     */
    @Override
    public void getCopyWay(String json) {
        h5ClientCallback.super.getCopyWay(json);
    }

    @Override
    public void getData(String json) {
        h5ClientCallback.super.getData(json);
    }

    @Override
    public void fetchPrevPageConfig(JSONObject obj) {
        h5ClientCallback.super.fetchPrevPageConfig(obj);
    }

    @Override
    public void getScan(JSONObject obj) {
        // The request is saved first so onActivityResult can fill it in after the scanner returns.
        this.scanObj = obj;
        requsetCameralPermission();
    }

    private void requsetCameralPermission() {
        // S_V2 is API 32, so API 33 and above request CAMERA and READ_MEDIA_IMAGES, and older
        // versions request CAMERA and WRITE_EXTERNAL_STORAGE.
        String[] permissions = Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 ? new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"} : new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // The scanner starts only when every requested permission is granted; a
                        // partial grant shows the generic notice instead.
                        if (allGranted) {
                            Intent scanCodeQuickZxingActivity = new Intent(H5ImportActivity.this, ScanCodeQuickZxingActivity.class);
                            // The request code is also sent as an extra, and it matches the 102
                            // checked in onActivityResult.
                            scanCodeQuickZxingActivity.putExtra("requestCode", 102);
                            startActivityForResult(scanCodeQuickZxingActivity, 102);
                        } else {
                            toast(getString(R.string.str_permisson_no_notice));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // A permanent denial shows the scan-specific permission notice; an
                        // ordinary denial shows the generic one.
                        if (doNotAskAgain) {
                            toast(R.string.str_scan_permisson_notice);
                        } else {
                            toast(getString(R.string.str_permisson_no_notice));
                        }
                    }
                });
    }


}
