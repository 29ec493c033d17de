/*
 * Hosts a full-screen wallet web page and acts as its native bridge. The page view calls the
 * h5ClientCallback methods, which then start SDKService calls, open popups, the scanner or a
 * password prompt. The page gets its answer through a window.postMessage call that carries a JSON
 * object. Results that arrive later, through EventBus events or onActivityResult, are written into
 * request objects kept in fields, which are then reused as reply envelopes with status and result
 * added. SDKService is bound in onResume and reaches the page view through the connection
 * callback; SDK requests that arrive while sdkService is still null are skipped.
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
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyLog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.finger.FingerprintCore;
import com.obmevo.wallet.finger.KeyguardLockScreenManager;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.service.SDKService;
import com.obmevo.wallet.ui.activity.ScanCodeQuickZxingActivity;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.obmevo.wallet.ui.dialog.PayPasswordDialog;
import com.obmevo.wallet.utils.PayUtils;
import com.obmevo.wallet.utils.SystemHelper;
import com.obmevo.wallet.webview.WowWebClient;
import com.obmevo.wallet.webview.h5ClientCallback;
import com.obmevo.wallet.widget.H5WebView;
import com.obmevo.wallet.widget.dotweb.DotWebView;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏加载 H5 页面
 * */
public class H5FullActivity extends BaseAppActivity implements h5ClientCallback, OnTitleBarListener {

    TitleBar title_bar;
    /**
     * Null until onServiceConnected runs; aptregisterCoin, aptisRegisterCoin and checkContract
     * each check it before calling the SDK.
     */
    SDKService sdkService;
    H5WebView browser_web;
    DotWebView webView;
    /**
     * Address read from the open_url extra in initData and loaded into the main page view.
     */
    String url;
    /**
     * Builder of the current password prompt, kept so the completion paths can clear its input or
     * dismiss it.
     */
    PayPasswordDialog.Builder payDialog;

    //各种回调
    JSONObject aptregisterCoin, aptisRegisterCoin, checkContract, scanObj, jsonObject;

    /**
     * The binder is cast to SDKService.SDKBinder, so the bound service must return that type; the
     * service instance is stored and also handed to the page view through setSDK.
     */
    public ServiceConnection SDKserviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SDKService.SDKBinder binder = (SDKService.SDKBinder) service;
            EasyLog.print("创建钱包 3============= " + "连接");

            sdkService = binder.getMyService();
            browser_web.setSDK(sdkService);
        }

        // Nothing is reset here, so sdkService keeps the last instance after a disconnect.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate runs, so anything the base class reads during
        // creation already sees it.
        isRegistEvent = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().navigationBarColor(R.color.app_title_color);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_full;
    }

    @Override
    protected void initView() {
        isRegistEvent = true;
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        browser_web = (H5WebView) findViewById(R.id.full_web);
        // This activity handles both title-bar icon taps: the left one opens the add-token page
        // and the right one posts addTokenDone to the page.
        title_bar.setOnTitleBarListener(this);
    }


    /**
     * Event types 50010, 50011 and 50012 carry SDK results as JSON text. Each one is answered with
     * the request object that aptregisterCoin, aptisRegisterCoin or checkContract stored. If that
     * request was never stored, the put throws, and the catch only prints the trace, so no reply
     * is sent. Other event types are left to restartActivity, which receives the same event class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventData(EventBusData event) {
        switch (event.getType()){
            case 50010:
                try {
                    JSONObject data = new JSONObject(event.getEventData());
                    // The stored request is reused as the reply: api is overwritten with the
                    // method name and the parsed event data becomes result, giving e.g.
                    // {"api":"aptregisterCoin","content":{...},"result":{...}}.
                    aptregisterCoin.put("api", "aptregisterCoin");
                    aptregisterCoin.put("result", data);
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            // The JSON text is placed directly into the script as an object
                            // literal; the callback ignores whatever value the script returns.
                            browser_web.evaluateJavascript("window.postMessage("+aptregisterCoin+",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 50011:
                try {
                    JSONObject data = new JSONObject(event.getEventData());
                    aptisRegisterCoin.put("api", "aptisRegisterCoin");
                    aptisRegisterCoin.put("result", data);
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            browser_web.evaluateJavascript("window.postMessage("+aptisRegisterCoin+",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 50012:
                try {
                    JSONObject data = new JSONObject(event.getEventData());
                    checkContract.put("api", "checkContract");
                    checkContract.put("result", data);
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            browser_web.evaluateJavascript("window.postMessage("+checkContract+",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Stores the request for the 50010 reply. Then, from a post on the page view, it reads
     * privateKey, mnemonic, coinType and encryptId from content and passes them in the order
     * privateKey, mnemonic, encryptId, coinType. A missing key throws a JSONException, which is
     * only printed.
     */
    @Override
    public void aptregisterCoin(JSONObject aptregisterCoin) {
        this.aptregisterCoin = aptregisterCoin;
        browser_web.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sdkService != null) {
                        JSONObject contentObj = aptregisterCoin.getJSONObject("content");
                        String privateKey = contentObj.getString("privateKey");
                        String mnemonic = contentObj.getString("mnemonic");
                        String coinType = contentObj.getString("coinType");
                        String encryptId = contentObj.getString("encryptId");
                        sdkService.jsAPTregisterCoin(privateKey, mnemonic,encryptId, coinType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the request for the 50011 reply. The call sends content.address and content.coinType,
     * together with the encryptId of the wallet that WalletDBHelper reports as current.
     */
    @Override
    public void aptisRegisterCoin(JSONObject aptisRegisterCoin) {
        this.aptisRegisterCoin = aptisRegisterCoin;
        browser_web.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sdkService != null) {
                        JSONObject contentObj = aptisRegisterCoin.getJSONObject("content");
                        String privateKey = contentObj.getString("address");
                        String coinType = contentObj.getString("coinType");

                        sdkService.aptisRegisterCoin(privateKey, WalletDBHelper.getWalletCurrent().getEncryptId(), coinType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void isValidAddress(JSONObject address) {
        h5ClientCallback.super.isValidAddress(address);
    }

    /**
     * Stores the request for the 50012 reply. Unlike the two methods above, the fields are read on
     * the calling thread and only the SDK call is posted. content.net is passed as the first
     * argument and content.contract as the second.
     */
    @Override
    public void checkContract(JSONObject checkContract) {
        this.checkContract = checkContract;
        try {
            if (sdkService != null) {
                JSONObject contentObj = checkContract.getJSONObject("content");
                String contract = contentObj.getString("net");
                String abi = contentObj.getString("contract");
                browser_web.post(new Runnable() {
                    @Override
                    public void run() {
                        sdkService.jsCheckContract(contract, abi);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    long mTime = 0L;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDKService binding made in onResume.
        unbindService(SDKserviceConnection);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTime = System.currentTimeMillis();
        // resumeTimers resumes the WebView timers for the whole process, not just this view.
        if (browser_web != null)
            browser_web.resumeTimers();
        //绑定 SDK 服务
        Intent intent = new Intent(this, SDKService.class);
        // BIND_AUTO_CREATE starts the service if needed; sdkService is set later, in
        // onServiceConnected, not when this call returns.
        bindService(intent, SDKserviceConnection, BIND_AUTO_CREATE);
        // The left icon is reset on every resume to the add-coin icon, sized 18dp square.
        title_bar.setLeftIcon(getDrawable(R.mipmap.icon_add_coin));
        title_bar.setLeftIconSize(SystemHelper.dp2px(18),SystemHelper.dp2px(18));
    }

    @Override
    public void onLeftClick(View v) {
        //添加自定义代币
        String url = AppH5Manage.getInstance().h5MainAssets() + "#/addTokens?step=2";
        // Opens the custom-token page at step 2 in a separate browser activity, titled with the
        // add_custom_token string.
        H5BrowserActivity.show(this,url,getString(R.string.add_custom_token));
    }

    /**
     * Tells the main page that the user finished adding tokens by posting {"api":"addTokenDone"};
     * no reply is awaited.
     */
    @Override
    public void onRightClick(View v) {
        try {
            JSONObject msgObj = new JSONObject();
            msgObj.put("api", "addTokenDone");
            browser_web.evaluateJavascript("window.postMessage(" + msgObj + ",'*')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }catch (JSONException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Order matters: the fingerprint helpers exist before verifyPsw can use
     * mKeyguardLockScreenManager. inject and the web client are set before loadUrl, so they apply
     * to the first load.
     */
    @Override
    protected void initData() {
        initFingerprintCore();
        url = getString("open_url");
        browser_web.inject(this);
        // The override only calls through, so page-finish handling is whatever WowWebClient does.
        browser_web.setWebViewClient(new WowWebClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        browser_web.loadUrl(url);
    }

    /**
     * Selecting assets is ignored on this screen.
     */
    @Override
    public void getSelectAssets(JSONObject selectSupplier) {

    }

    /**
     * Back walks the page's own history first and closes the activity only when no history is
     * left.
     */
    @Override
    public void onBackPressed() {
        if (browser_web.canGoBack())
            browser_web.goBack();
        else
            super.onBackPressed();
    }


    /**
     * Stores the request so that onActivityResult can write the scan result into it under request
     * code 102, then asks for the camera permissions.
     */
    @Override
    public void getScan(JSONObject scanObj) {
        this.scanObj = scanObj;
        requsetCameralPermission();
    }

    private final Object object = new Object();

    @Override
    public void getAvailableBalance(String obj) {
        h5ClientCallback.super.getAvailableBalance(obj);
    }


    /**
     * Confirms a payment password for the page. Lock types 1 and 4 switch to the system lock
     * screen instead of the PIN dialog. Otherwise a PayPasswordDialog is shown, and its outcome is
     * posted back to the view that asked, with status success or error added to content.
     */
    @Override
    public void verifyPsw(H5WebView webView, JSONObject content) {
        this.jsonObject = content;
        //判断解锁类型
        int tLockType = AccountManage.getInstance().gettLockType();
        if (tLockType == 1 || tLockType == 4) {
            AccountManage.getInstance().setNeedLock(2);
            mKeyguardLockScreenManager.showAuthenticationScreen(this);
            return;
        }

        // setAutoDismiss(false) leaves closing to the listener, which dismisses the dialog on
        // every path.
        payDialog = new PayPasswordDialog.Builder(getActivity())
                .setTitle(getString(R.string.pay_title))
                .setAutoDismiss(false)
                .setListener(new PayPasswordDialog.OnListener() {

                    @Override
                    public void onCompleted(BaseDialog dialog, String password) {
                        //检测是否已上锁
                        if (PayUtils.isLock()) {
                            // When PayUtils reports a lock, the password is not checked: the page
                            // gets status error, the dialog closes and the input is cleared.
                            ToastUtils.show(R.string.c_tr_asf);
                            try {
                                content.put("status", "error");
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            webView.evaluateJavascript("window.postMessage(" + content + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                            dialog.dismiss();
                            payDialog.clearInput();
                            return;
                        }
                        // Otherwise the private overload checks the password and posts the result
                        // itself.
                        verifyPsw(webView, password, content);
                        dialog.dismiss();
                        payDialog.clearInput();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Cancel replies with jsonObject, which holds the content stored at the
                        // top of verifyPsw, so the page still gets an answer with status error.
                        try {
                            jsonObject.put("status", "error");
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        webView.evaluateJavascript("window.postMessage(" + jsonObject + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void getSelectSupplier(String selectSupplier) {
        h5ClientCallback.super.getSelectSupplier(selectSupplier);
    }

    /**
     * Parses type and url from the page's JSON text; a missing key throws, and the JSONException
     * is rethrown unchecked on the calling thread.
     */
    @Override
    public void getOpenPage(String openPage) {
        try {
            JSONObject jsonObject = new JSONObject(openPage);
            int type = jsonObject.getInt("type");
            String url = jsonObject.getString("url");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Type 0 shows the url unchanged in a popup. Type 1 prefixes the main asset
                    // base and replaces the main page; e.g. with url "#/x" it loads h5MainAssets()
                    // + "#/x". Other types do nothing.
                    switch (type) {
                        case 0:
                            showDialog(url, 0);
                            break;
                        case 1:
                            String assetsUrl = AppH5Manage.getInstance().h5MainAssets() + url;
                            browser_web.loadUrl(assetsUrl);
                            break;
                        default:
                    }
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void closePage(String closePage) {
        // Closes the screen whatever the argument holds.
        finish();
    }

    /**
     * Parses the same way as getOpenPage, but both types open the popup; type 1 only adds the
     * asset base first.
     */
    @Override
    public void getOpenPopup(String openPopup) {
        try {
            JSONObject jsonObject = new JSONObject(openPopup);
            int type = jsonObject.getInt("type");
            String url = jsonObject.getString("url");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case 0:
                            showDialog(url, 0);
                            break;
                        case 1:
                            String assetsUrl = AppH5Manage.getInstance().h5MainAssets() + url;
                            showDialog(assetsUrl, 0);
                            break;
                        default:
                    }
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void backCustomToken(H5WebView webView, JSONObject content) {
        // Runs back navigation on the UI thread, so a page with history goes back instead of the
        // activity closing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    /**
     * Relays content from whichever view called to the main page: api is overwritten with
     * updateNetworks and status success is added. The runnable is queued on the calling view, but
     * the script runs in browser_web.
     */
    @Override
    public void eventForwarding(H5WebView webView, JSONObject content) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    content.put("api", "updateNetworks");
                    try {
                        content.put("status", "success");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    browser_web.evaluateJavascript("window.postMessage(" + content + ",'*')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });

    }


    @Override
    public void getCopyWay(String copyWay) {
        h5ClientCallback.super.getCopyWay(copyWay);
    }

    @Override
    public void getData(String data) {
        h5ClientCallback.super.getData(data);
    }

    @Override
    public void fetchPrevPageConfig(JSONObject fetchPrevPageConfig) {
        h5ClientCallback.super.fetchPrevPageConfig(fetchPrevPageConfig);
    }

    @Override
    public void closePopup(JSONObject closePopup) {
        // Closes the popup that showDialog last opened, if there is one.
        if (dialog != null)
            dialog.dismiss();
    }


    /**
     * Forwards the page's content as text in an EventBus event of type 11006; nothing is posted
     * back to the page here.
     */
    @Override
    public void changeTokenStatus(H5WebView webView, JSONObject content) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new EventBusData(11006, content.toString()));
                }
            });

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Second subscriber for the same event class. Type 11008 parses the JSON, adds api
     * changeTokenStatus and posts it. Type 11009 inserts the event text into the script without
     * parsing, so that text must already be a valid script expression such as a JSON object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void restartActivity(EventBusData data) {
        switch (data.getType()) {
            case 11008:
                String json = data.getEventData();
                browser_web.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject js = new JSONObject(json);
                            js.put("api", "changeTokenStatus");
                            browser_web.evaluateJavascript("window.postMessage(" + js + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });

                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                break;
            case 11009:
                String net = data.getEventData();
                browser_web.post(new Runnable() {
                    @Override
                    public void run() {
                        browser_web.evaluateJavascript("window.postMessage(" + net + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    }
                });
                break;
        }

    }

    /**
     * PayUtils.verifyPassword returns 0 for a match. Any other value picks the message: values up
     * to 4 show the remaining tries as 5 minus ret, e.g. ret 3 shows 2, and values above 4 show
     * the locked text. Either way, the asking view receives content with status success or error.
     */
    private void verifyPsw(H5WebView webView, String password, JSONObject content) {
        int ret = PayUtils.verifyPassword(password);
        if (ret == 0) {
            if (payDialog != null) payDialog.dismiss();
            try {
                content.put("status", "success");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            webView.evaluateJavascript("window.postMessage(" + content + ",'*')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        } else {
            if (ret <= 4) {
                ToastUtils.show(getString(R.string.str_pwd_error_num, 5 - ret));
            } else {
                ToastUtils.show(R.string.c_tr_asf);
            }
            try {
                content.put("status", "error");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            webView.evaluateJavascript("window.postMessage(" + content + ",'*')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }


    private void showPswTipDialog(String tip) {
        new MessageDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.c_tr_fsl))
                .setMessage(tip)
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(null)
                .addOnDismissListener(new BaseDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(BaseDialog dialog) {
                        if (payDialog != null) payDialog.clearInput();
                    }
                }).setOkTextColor(PaletteColor.color)
                .show();
    }

    /**
     * Only one popup is kept: showDialog dismisses the previous one before replacing it, and
     * closePopup dismisses whatever is stored here.
     */
    private FullScreenDialog dialog;

    /**
     * Builds a full-screen popup from pay_dialog_layout, with its own page view, title, progress
     * bar and close button. The page title becomes the popup title, and type 1 swaps the more icon
     * for the done button.
     */
    public void showDialog(String url, int type) {
        if (dialog != null)
            dialog.dismiss();
        dialog = new FullScreenDialog(new OnBindView<FullScreenDialog>(R.layout.pay_dialog_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                H5WebView webView = v.findViewById(R.id.webview);
                ImageView close = v.findViewById(R.id.close);
                TextView title = v.findViewById(R.id.title);
                ProgressBar progressBar = v.findViewById(R.id.progress);
                ImageView more = v.findViewById(R.id.more);
                TextView done = v.findViewById(R.id.done);
                // Only file: URLs get this activity injected into the popup's view as its
                // callback.
                if (url.startsWith("file:")) webView.inject(H5FullActivity.this);
                done.setTextColor(PaletteColor.color);
                if (type == 1) {
                    more.setVisibility(View.GONE);
                    done.setVisibility(View.VISIBLE);
                }
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("api", "submitCustomToken");
                            browser_web.evaluateJavascript("window.postMessage(" + jsonObject + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                            dialog.dismiss();
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });


                // Progress fills the bar up to its max of 100, and the bar is hidden once the
                // value reaches 100.
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        progressBar.setProgress(newProgress);
                        if (newProgress == 100)
                            progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title1) {
                        super.onReceivedTitle(view, title1);
                        title.setText(title1);
                    }
                });
                webView.loadUrl(url);
                progressBar.setMax(100);
                webView.setWebViewClient(new WowWebClient() {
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
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // The background matches the title color, and the corners use radius 20.
        dialog.setBackgroundColor(getColor(R.color.app_title_color));
        dialog.setRadius(20);
        dialog.show();
    }


    private void requsetCameralPermission() {
        String[] mPermisson;
        // Above API 32 (S_V2), the media read permission is requested alongside CAMERA instead of
        // the storage write permission.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            mPermisson = new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"};
        } else {
            mPermisson = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }
        XXPermissions.with(this)
                .permission(mPermisson)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Scanning starts only when every requested permission is granted; a
                        // partial grant only shows a notice.
                        if (all) {
                            Intent scanIntent = new Intent(H5FullActivity.this, ScanCodeQuickZxingActivity.class);
                            scanIntent.putExtra("requestCode", 102);
                            startActivityForResult(scanIntent, 102);
                        } else {
                            toast(getString(R.string.str_permisson_no_notice));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never means the user blocked further prompts, which gets the
                        // scan-specific notice instead of the general one.
                        if (never) {
                            toast(R.string.str_scan_permisson_notice);
                        } else {
                            toast(getString(R.string.str_permisson_no_notice));
                        }
                    }
                });

    }

    /**
     * 指纹识别
     */
    private FingerprintCore mFingerprintCore;
    private KeyguardLockScreenManager mKeyguardLockScreenManager;

    /**
     * Creates the fingerprint helper with mResultListener, and the keyguard manager that verifyPsw
     * uses for lock types 1 and 4; it is called first in initData.
     */
    private void initFingerprintCore() {
        mFingerprintCore = new FingerprintCore(this);
        mFingerprintCore.setFingerprintManager(mResultListener);
        mKeyguardLockScreenManager = new KeyguardLockScreenManager(this);
    }

    /**
     * Fingerprint results only produce toasts; errors and start results are ignored.
     */
    private FingerprintCore.IFingerprintResultListener mResultListener = new FingerprintCore.IFingerprintResultListener() {
        @Override
        public void onAuthenticateSuccess() {
            toast(R.string.fingerprint_recognition_success);
        }

        @Override
        public void onAuthenticateFailed(int helpId) {
            toast(R.string.fingerprint_recognition_failed);
        }

        @Override
        public void onAuthenticateError(int errMsgId) {

        }

        @Override
        public void onStartAuthenticateResult(boolean isSuccess) {

        }
    };

    /**
     * Request code 0 answers the pending password request in jsonObject with status success; a
     * result that is not OK only shows a failure toast, and nothing is posted to the page. Request
     * code 102 takes the scanner's qrCode extra, so scanObj gets status success and result
     * {"result": text}. A cancelled scan or a missing intent sends nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                browser_web.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            jsonObject.put("status", "success");
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        browser_web.evaluateJavascript("window.postMessage("+jsonObject+",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    }
                });
            } else {
                toast(R.string.fingerprint_recognition_failed);
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String text = data.getStringExtra("qrCode");
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                scanObj.put("status", "success");
                                JSONObject result = new JSONObject();
                                result.put("result", text);
                                scanObj.put("result",result);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            browser_web.evaluateJavascript("window.postMessage("+scanObj+",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }
                    });
                }
            }
        }
    }

}
