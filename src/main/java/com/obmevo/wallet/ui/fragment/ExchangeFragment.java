/*
 * Hosts the token-exchange H5 page in a web view taken from WebViewPool and acts as the native
 * side of its bridge. The page calls the h5ClientCallback methods here, and the fragment answers
 * by building JSON and running window.postMessage in a web view. Wallet operations take two steps.
 * First, estimateFee, transaction and transferToken keep the request object in a field and pass
 * its parameters to MainTabActivity.myService. Then the service's reply arrives through EventBus
 * types 50007 to 50009 and is merged into that stored object before it is posted back. Password
 * and scan requests work the same way: jsonObject or scanObj waits until a dialog or
 * onActivityResult completes it. Popups open in FullScreenDialog web views (webView, and buy and
 * sell) that are also wired to this fragment, so a reply may be posted to more than one view.
 */
package com.obmevo.wallet.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyLog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.obmevo.basic.utils.JsonUtil;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseTitleBarFragment;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.finger.FingerprintCore;
import com.obmevo.wallet.finger.KeyguardLockScreenManager;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.DappHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.modleNew3.buy.BSTitleView;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.other.CurrencyUnitManage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.activity.ScanCodeQuickZxingActivity;
import com.obmevo.wallet.ui.activity.dapp.DappActivity;
import com.obmevo.wallet.ui.activity.dapp.EventConstans;
import com.obmevo.wallet.ui.adapter.BTCAddressAdapter;
import com.obmevo.wallet.ui.dialog.CreateWalletDialog;
import com.obmevo.wallet.ui.dialog.DappGoDialog;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.obmevo.wallet.ui.dialog.PayPasswordDialog;
import com.obmevo.wallet.ui.h5.H5CreateActivity;
import com.obmevo.wallet.ui.h5.H5ImportActivity;
import com.obmevo.wallet.utils.PayUtils;
import com.obmevo.wallet.webview.WebViewPool;
import com.obmevo.wallet.webview.WowWebClient;
import com.obmevo.wallet.webview.h5ClientCallback;
import com.obmevo.wallet.widget.H5WebView;
import com.obmevo.wallet.widget.SpacesItemDecoration;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 交易所
 */
public class ExchangeFragment extends BaseTitleBarFragment<MainTabActivity> implements h5ClientCallback, OnTitleBarListener {
    //主webview
    H5WebView browser_web;
    /**
     * url holds the main page address that initView builds and loads.
     */
    String url, title;
    /**
     * webView is the web view of the latest popup bound by showDialog, and buy and sell are the
     * two tabs bound by showBuyDialog. Each stays null until its dialog binds, which is why the
     * reply code checks webView before posting to it.
     */
    H5WebView webView, sell, buy;

    /**
     * Pending bridge requests. jsonObject is the password check stored by verifyPsw and completed
     * by the pay dialog or by request code 0. scanObj is the scan request stored by getScan and
     * completed by request code 102.
     */
    JSONObject jsonObject, scanObj;
    /**
     * Each holds the page's last request of that kind. The matching EventBus reply adds "api" and
     * "result" to that same object, so the page gets its own request back with the result
     * attached.
     */
    JSONObject transferToken, transaction, estimateFee;
    /**
     * The general popup; showDialog dismisses any existing one before creating the next, and
     * closePopup dismisses it.
     */
    private FullScreenDialog dialog;
    FullScreenDialog buyDialog;

    /**
     * The arguments bundle is empty but non-null, so getArguments in onCreate returns an object
     * rather than null.
     */
    public static ExchangeFragment newInstance() {
        ExchangeFragment fragment = new ExchangeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        isRegistEvent = true;
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // browser_web is assigned in initView, so it is null if the view was never built.
        // resumeTimers restarts JavaScript timers, and setSDK passes the static service again on
        // each resume, so the page uses whatever service exists at that moment.
        if(browser_web != null) {
            browser_web.resumeTimers();
            browser_web.setSDK(MainTabActivity.myService);
        }
    }

    @Override
    protected void onEvent(EventBusData event) {
        super.onEvent(event);
        // Types 1002 and 90001 refresh through browser_web.post, which runs the script on a later
        // pass of the view's message queue. Type 1009 refreshes in place. All three send
        // refreshViewDatas with no wallet ID.
        switch (event.getType()){
            case 1002:
            case 90001:
                browser_web.post(new Runnable() {
                    @Override
                    public void run() {
                        refresh("");
                    }
                });

                break;
            case 1009:
                refresh("");
                break;

        }
    }

    /**
     * EventBus delivers service replies here on the main thread. The event data is parsed as JSON
     * and wrapped into the request stored by the matching bridge call: 50007 for estimateFee,
     * 50008 for transaction and 50009 for transferToken. The bridge call must have come first;
     * with a null field the put throws, the catch prints it and nothing is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventData(com.obmevo.wallet.event.EventBusData data) {

        switch (data.getType()) {
            case 50007:
                try {
                    JSONObject result = new JSONObject(data.getEventData());
                    // The stored request keeps its original fields such as content. Adding
                    // "api":"estimateFee" and the result lets the page match the reply to the call
                    // it made.
                    estimateFee.put("api", "estimateFee");
                    estimateFee.put("result", result);
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            // The reply goes to the popup web view when one has been bound, and
                            // always to the main page, since either may have sent the request.
                            if (webView != null) {
                                webView.evaluateJavascript("window.postMessage(" + estimateFee + ",'*')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                            }

                            browser_web.evaluateJavascript("window.postMessage(" + estimateFee + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 50008:
                try {
                    // Same path as 50007, for the transaction reply.
                    JSONObject result = new JSONObject(data.getEventData());
                    transaction.put("api", "transaction");
                    transaction.put("result", result);
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.evaluateJavascript("window.postMessage(" + transaction + ",'*')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                            }
                            browser_web.evaluateJavascript("window.postMessage(" + transaction + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 50009:
                try {
                    JSONObject result = new JSONObject(data.getEventData());
                    // Same path as 50007, for the token transfer reply.
                    transferToken.put("api", "transferToken");
                    transferToken.put("result", result);
                    browser_web.post(new Runnable() {
                        @Override
                        public void run() {

                            if (webView != null) {
                                webView.evaluateJavascript("window.postMessage(" + transferToken + ",'*')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                            }
                            browser_web.evaluateJavascript("window.postMessage(" + transferToken + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void estimateFee(JSONObject content) {
        estimateFee = content;
        try {
            JSONObject conObj = content.getJSONObject("content");
            String net = conObj.getString("net");
            String contract = conObj.getString("contract");
            String address = conObj.getString("address");
            if (conObj.has("toaddress")) {
                String toAddress = conObj.getString("toaddress");
                String value = conObj.getString("value");
                String feeprice = conObj.getString("feeprice");
                browser_web.post(new Runnable() {
                    @Override
                    public void run() {
                        // myService is a static field, read when the posted task runs, and it may
                        // be null at that point.
                        if (MainTabActivity.myService != null) {
                            MainTabActivity.myService.jsEstimateFee(net, contract, address, toAddress, value, feeprice);
                        }
                    }
                });


            } else {
                browser_web.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MainTabActivity.myService != null) {
                            MainTabActivity.myService.jsEstimateFee(net, contract, address);
                        }
                    }
                });

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void transaction(JSONObject content) {
        transaction = content;
        try {
            JSONObject conObj = content.getJSONObject("content");
            String privateKey = conObj.getString("privateKey");
            String mnemonic = conObj.getString("mnemonic");
            String fromAddress = conObj.getString("fromAddress");
            String toAddress = conObj.getString("toAddress");
            String value = conObj.getString("value");
            String fee = conObj.getString("fee");
            String gasLimit = conObj.getString("gasLimit");
            String gasprice = "0";
            if (conObj.has("gasprice")) {
                gasprice = conObj.getString("gasprice");
            }
            String net = conObj.getString("net");
            String encryptId = conObj.getString("encryptId");
            int type = conObj.getInt("type");
            // The anonymous Runnable can capture only effectively final locals, so the reassigned
            // gasprice is copied into a final one.
            String finalGasprice = gasprice;
            browser_web.post(new Runnable() {
                @Override
                public void run() {
                    if (MainTabActivity.myService != null) {
                        MainTabActivity.myService.transaction(privateKey, mnemonic, fromAddress, toAddress, value, fee, gasLimit, finalGasprice, net, encryptId, "", "", type);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void transferToken(JSONObject content) {
        transferToken = content;
        try {
            JSONObject conObj = content.getJSONObject("content");
            String privateKey = conObj.getString("privateKey");
            String mnemonic = conObj.getString("mnemonic");
            String contract = conObj.getString("contract");
            String toAddress = conObj.getString("toAddress");
            String value = conObj.getString("value");
            String fee = conObj.getString("fee");
            String gasLimit = conObj.getString("gasLimit");
            String gasprice = "0";
            if (conObj.has("gasprice")) {
                gasprice = conObj.getString("gasprice");
            }
            String net = conObj.getString("net");
            String encryptId = conObj.getString("encryptId");

            String finalGasprice = gasprice;
            browser_web.post(new Runnable() {
                @Override
                public void run() {
                    if (MainTabActivity.myService != null) {
                        MainTabActivity.myService.transferToken(privateKey, mnemonic, toAddress, value, fee, gasLimit, finalGasprice, net, contract, encryptId, "");
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initView() {
        exchange_root = findViewById(R.id.exchange_root);
        browser_web = WebViewPool.getInstance().acquireWebView(requireContext());
        title_bar = findViewById(R.id.title_bar);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            browser_web.setForceDarkAllowed(false);
        }
        browser_web.setBackgroundColor(getColor(R.color.app_title_color));
        // mTime marks the load start; onPageFinished logs the time elapsed since the mark and then
        // resets it.
        mTime = System.currentTimeMillis();
        exchange_root.addView(browser_web, layoutParams);
        // The "#/tokenexchange" fragment selects the route inside the assets page; the base comes
        // from AppH5Manage.
        url = AppH5Manage.getInstance().h5MainAssets() + "#/tokenexchange";
        // Passes this fragment to the web view's inject before the page loads, so the bridge
        // methods here can serve the first page.
        browser_web.inject(this);
        EasyLog.print("H5 Url ===== " + url);
        browser_web.setWebViewClient(new WowWebClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        browser_web.setWebViewClient(new WowWebClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                EasyLog.print(url + " ---- 页面耗时 ---- " + (System.currentTimeMillis() - mTime));
                mTime = System.currentTimeMillis();
            }
        });
        browser_web.loadUrl(url);

    }

    /**
     * Load-timing mark shared by the main page client and the popup client; showDialog also resets
     * it.
     */
    long mTime = 0;

    //指纹核心类
    private FingerprintCore mFingerprintCore;
    private KeyguardLockScreenManager mKeyguardLockScreenManager;

    /**
     * Called from initData. mKeyguardLockScreenManager must exist before verifyPsw takes the
     * lock-screen path, or that call would dereference null.
     */
    private void initFingerprintCore() {

        mFingerprintCore = new FingerprintCore(requireContext());
        mFingerprintCore.setFingerprintManager(mResultListener);
        mKeyguardLockScreenManager = new KeyguardLockScreenManager(requireContext());
    }

    /**
     * Fingerprint results only show toasts on success and failure; error and start results do
     * nothing.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                browser_web.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            jsonObject.put("status", "success");
                        } catch (JSONException exception) {
                            throw new RuntimeException(exception);
                        }
                        browser_web.evaluateJavascript("window.postMessage(" + jsonObject + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });


                        if (webView != null) {
                            webView.evaluateJavascript("window.postMessage(" + jsonObject + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }
                    }
                });

            } else {
                toast(R.string.fingerprint_recognition_failed);
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                // Without an intent there is no code to return, so the stored scan request stays
                // unanswered.
                if(data == null)return;
                String text = data.getStringExtra("qrCode");
                browser_web.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The reply is the stored scan request plus "status":"success" and
                            // "result":{"result":text}, posted to the main page alone.
                            scanObj.put("status", "success");
                            JSONObject obj = new JSONObject();
                            obj.put("result", text);
                            scanObj.put("result", obj);
                        } catch (JSONException exception) {
                            throw new RuntimeException(exception);
                        }
                        browser_web.evaluateJavascript("window.postMessage(" + scanObj + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    }
                });




            }
        }

    }

    /**
     * Sends refreshViewDatas to the main page with the current currency rate and, if walletId is
     * non-empty, a walletID. Every caller here passes "", so the result is {"rate":rate}. It does
     * nothing before initView has created browser_web.
     */
    void refresh(String walletId) {
        if (browser_web == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("api", "refreshViewDatas");
            JSONObject result = new JSONObject();
            if (!TextUtils.isEmpty(walletId)) {
                result.put("walletID", walletId);
            }
            result.put("rate", CurrencyUnitManage.getInstance().getData().getRate());
            object.put("result", result);
            EasyLog.print("postMessage===>(" + object + ",'*')");
            browser_web.evaluateJavascript("window.postMessage(" + object + ",'*')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        } catch (JSONException exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Tab strip of the buy/sell dialog; showBuyDialog assigns it and its tab clicks use it.
     */
    MagicIndicator indicator;


    @Override
    protected void initData() {

        initFingerprintCore();
        title_bar.getRightView().setVisibility(View.GONE);
        title_bar.setOnTitleBarListener(this);
        builder = new DappGoDialog.Builder(requireContext(), false).setListener(new DappGoDialog.OnListener() {
            @Override
            public void onCompleted(BaseDialog dialog, DappData data) {
                DappActivity.Companion.showActivity(requireContext(), data);


            }
        }).setThemeStyle(BaseDialog.ANIM_BOTTOM);


    }

    FrameLayout exchange_root;
    TitleBar title_bar;
    DappGoDialog.Builder builder;
    private int nonce = 0;

    @Override


    public void getScan(JSONObject obj) {
        // Keeps the request so the code-102 scan result can be attached to it once the camera
        // permission is granted and the scanner returns.
        scanObj = obj;
        requsetCameralPermission();


    }

    @Override
    public void setRightMenu(JSONObject obj) {


    }

    @Override
    public void onLeftClick(View view) {

    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);

    }

    @Override
    public void getAvailableBalance(String obj) {
        h5ClientCallback.super.getAvailableBalance(obj);
    }

    @Override
    public void eventForwarding(H5WebView wv, JSONObject obj) {
        wv.post(new Runnable() {
            @Override
            public void run() {

                try {
                    obj.put("api", "monitorForwarding");
                    try {
                        obj.put("status", "success");
                    } catch (JSONException exception) {
                        throw new RuntimeException(exception);
                    }
                    // A missing content object throws JSONException here, which is rethrown as
                    // RuntimeException.
                    JSONObject jsonObject = obj.getJSONObject("content");
                    String namespace = "";
                    if (jsonObject.has("namespace")) {
                        namespace = jsonObject.getString("namespace");
                    }

                    if ("buy".equalsIgnoreCase(namespace)) {
                        buy.evaluateJavascript("window.postMessage(" + obj + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    } else if ("sell".equalsIgnoreCase(namespace)) {
                        sell.evaluateJavascript("window.postMessage(" + obj + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    } else {
                        browser_web.evaluateJavascript("window.postMessage(" + obj + ",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    }
                } catch (JSONException exception) {
                    throw new RuntimeException(exception);
                }

            }
        });


    }

    @Override
    public void setIfBackup(JSONObject obj) {
        try {
            JSONObject conObj = obj.getJSONObject("content");
            boolean text = conObj.getBoolean("text");
            if (text) {
                WalletDataDB walletCurrent = WalletDBHelper.getWalletCurrent();
                walletCurrent.setIsBackup(0);
                WalletDBHelper.saveOrUpdate(walletCurrent);
                WalletDBHelper.setBackupByCreateTag(walletCurrent.getCreateTag());
                com.hjq.toast.ToastUtils.show(R.string.c_wallet_tr);
                WalletDaoUtils.liveDataCurrentWalletChange.postValue(walletCurrent);
                EventBus.getDefault().post(new EventBusData(10101));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    PayPasswordDialog.Builder payDialog;

    @Override
    public void verifyPsw(H5WebView webView, JSONObject obj) {
        jsonObject = obj;
        int lockType = AccountManage.getInstance().gettLockType();
        if (lockType == 1 || lockType == 4) {
            AccountManage.getInstance().setNeedLock(2);
            mKeyguardLockScreenManager.showAuthenticationScreen(requireActivity());
        } else {
            payDialog = new PayPasswordDialog.Builder(getActivity())
                    // 标题可以不用填写
                    .setTitle(getString(R.string.pay_title))
                    // 不自动关闭
                    .setAutoDismiss(false)
                    .setListener(new PayPasswordDialog.OnListener() {

                        @Override
                        public void onCompleted(BaseDialog dialog, String password) {

                            // While PayUtils reports the lock, the entered password is not
                            // checked: "error" is posted and the input is cleared.
                            if (PayUtils.isLock()) {
                                ToastUtils.show(R.string.c_tr_asf);
                                try {
                                    obj.put("status", "error");
                                } catch (JSONException exception) {
                                    throw new RuntimeException(exception);
                                }
                                webView.evaluateJavascript("window.postMessage(" + obj + ",'*')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {

                                    }
                                });
                                dialog.dismiss();
                                payDialog.clearInput();
                            } else {
                                // The check runs first; dismissing and clearing afterwards means
                                // the next request starts with an empty field.
                                verifyPsw(webView, password, obj);
                                dialog.dismiss();
                                payDialog.clearInput();
                            }
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            try {
                                jsonObject.put("status", "error");
                            } catch (JSONException exception) {
                                throw new RuntimeException(exception);
                            }
                            webView.evaluateJavascript("window.postMessage(" + jsonObject + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                            dialog.dismiss();
                        }
                    });
            payDialog.show();
        }
    }

    @Override
    public void getSelectAssets(JSONObject obj) {


    }

    @Override
    public void getSelectSupplier(String obj) {
        h5ClientCallback.super.getSelectSupplier(obj);

    }

    @Override
    public void getOpenPage(String json) {
        try {
            JSONObject conObj = new JSONObject(json);
            int type = conObj.getInt("type");
            String url = null;
            if (conObj.has("url")) {
                url = conObj.getString("url");
            }
            String finalUrl = url;
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    title_bar.getRightView().setVisibility(View.GONE);
                    switch (type) {
                        case 0:
                            showDialog(finalUrl, "");
                            break;
                        case 1:
                            browser_web.loadUrl(AppH5Manage.getInstance().h5MainAssets() + finalUrl);
                            break;
                        case 2:
                            try {
                                String tepy = conObj.getString("name");
                                // tokenbuy shows the right view again and opens the buy/sell
                                // dialog with both page paths.
                                if ("tokenbuy".equalsIgnoreCase(tepy)) {
                                    title_bar.getRightView().setVisibility(View.VISIBLE);
                                    String buy_url = conObj.getString("buyUrl");
                                    String sell_url = conObj.getString("sellUrl");
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showBuyDialog(buy_url, sell_url);
                                        }
                                    });

                                } else if ("showAddressList".equalsIgnoreCase(tepy)) {
                                    switchAddress();
                                } else if ("openDapp".equalsIgnoreCase(tepy)) {
                                    String dapp = conObj.getJSONObject("dapp").toString();
                                    DappData dappData = JsonUtil.JsonToObject(dapp, DappData.class);
                                    // A riskTip of 1 asks for confirmation through the dapp dialog
                                    // with mode 1. Otherwise it sets prePage and preArea in
                                    // EventConstans and opens the dapp at once.
                                    if (dappData.getRiskTip() == 1) {
                                        requireActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                builder.setData(dappData, 1).show();
                                            }
                                        });

                                    } else {
                                        EventConstans.prePage = "dApp.home";
                                        EventConstans.preArea = "banner";
                                        DappActivity.Companion.showActivity(requireContext(), dappData);
                                    }


                                } else if ("openSearch".equalsIgnoreCase(tepy)) {
                                    String dapp = conObj.getJSONObject("dapp").toString();
                                    DappData dappData = JsonUtil.JsonToObject(dapp, DappData.class);
                                    // openSearch records the dapp with DappHelper before opening
                                    // it and applies the same riskTip rule, with mode 2 and its
                                    // own prePage and preArea.
                                    if (dappData != null) {
                                        DappHelper.addRecord(dappData);
                                        if (dappData.getRiskTip() == 1) {
                                            requireActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    builder.setData(dappData, 2).show();

                                                }
                                            });

                                        } else {
                                            EventConstans.prePage = "dApp.search";
                                            EventConstans.preArea = "";
                                            DappActivity.Companion.showActivity(requireContext(), dappData);
                                        }

                                    }


                                } else if ("openThirdDapp".equalsIgnoreCase(tepy)) {
                                    // openThirdDapp records and opens the dapp without the riskTip
                                    // check.
                                    String dapp = conObj.getJSONObject("dapp").toString();

                                    DappData dappData = JsonUtil.JsonToObject(dapp, DappData.class);

                                    if (dappData != null) {
                                        DappHelper.addRecord(dappData);
                                        DappActivity.Companion.showActivity(requireContext(), dappData);
                                    }


                                } else if ("searchResult".equalsIgnoreCase(tepy)) {
                                    String urls = conObj.getString("searchText");
                                    String resultUrl = null;
                                    if (urls.matches("^[\\u4e00-\\u9fa5]+$")) {
                                        resultUrl = "https://duckduckgo.com/?q=" + urls;
                                    } else if ((urls.startsWith("http://") || urls.startsWith("https://")) && !urls.endsWith(".com")) {
                                        resultUrl = urls;
                                    } else if ((urls.startsWith("http://") || urls.startsWith("https://")) && urls.endsWith(".com")) {
                                        resultUrl = urls;
                                    } else if (!urls.startsWith("http://") && !urls.startsWith("https://") && urls.endsWith(".com")) {
                                        resultUrl = "https://" + urls;
                                    } else if (!urls.startsWith("http://") && !urls.startsWith("https://") && !urls.endsWith(".com")) {
                                        resultUrl = urls.contains(" ") ? "https://duckduckgo.com/?q=" + Uri.encode(urls) : urls.contains(".") ? "https://" + urls : "https://" + urls + ".com";
                                    }
                                    // The record is built with type 1, the resolved address as
                                    // website and the raw search text as its name.
                                    DappData data = new DappData();
                                    data.setType(1);
                                    data.setDappWebsite(resultUrl);
                                    data.setDappName(urls);
                                    try {
                                        // The logo is taken as the favicon at the root of the
                                        // resolved host. A malformed address leaves the logo unset
                                        // but still opens the record.
                                        URL url1 = new URL(resultUrl);
                                        String host = url1.getHost();
                                        data.setDappLogo("https://" + host + "/favicon.ico");
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }

                                    // The ID is the current epoch time in whole seconds, so 5432
                                    // ms would give "5".
                                    long seconds = System.currentTimeMillis() / 1000;
                                    data.setId(String.valueOf(seconds));
                                    DappHelper.addRecord(data);
                                    DappActivity.Companion.showActivity(requireContext(), data);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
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
    public void getOpenPopup(String json) {
        try {
            JSONObject conObj = new JSONObject(json);
            int type = conObj.getInt("type");
            String url = "";
            if (conObj.has("url")) {
                url = conObj.getString("url");
            }
            String pageTitle = "";
            if (conObj.has("pageTitle")) {
                pageTitle = conObj.getString("pageTitle");
            }
            String finalUrl = url;
            String finalPageTitle = pageTitle;
            browser_web.post(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case 0:
                            showDialog(finalUrl, finalPageTitle);
                            break;
                        case 1:
                            if (conObj.has("name")) {
                                try {
                                    String name = conObj.getString("name");
                                    // An unrecognised name under type 1 opens nothing; each known
                                    // asset name only changes the popup's title string.
                                    if ("connectWallet".equalsIgnoreCase(name)) {
                                        showWalletDialog();
                                    } else if ("tokenexchange-assets-pay".equalsIgnoreCase(name)) {
                                        showDialog(AppH5Manage.getInstance().h5MainAssets() + finalUrl, getString(R.string.str_pay));
                                    } else if ("tokenexchange-assets-get".equalsIgnoreCase(name)) {
                                        showDialog(AppH5Manage.getInstance().h5MainAssets() + finalUrl, getString(R.string.str_get));
                                    } else if ("tokenexchange-confirm".equalsIgnoreCase(name)) {
                                        showDialog(AppH5Manage.getInstance().h5MainAssets() + finalUrl, getString(R.string.str_exchange));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                showDialog(AppH5Manage.getInstance().h5MainAssets() + finalUrl, finalPageTitle);
                            }
                            break;
                        case 3:
                            // Only "browser" and "open-channel" are acted on, and both build the
                            // same view intent for finalUrl.
                            if (conObj.has("name")) {
                                try {
                                    if (conObj.getString("name").equalsIgnoreCase("browser")) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(finalUrl);
                                        intent.setData(content_url);
                                        startActivity(intent);
                                    } else if (conObj.getString("name").equalsIgnoreCase("open-channel")) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(finalUrl);
                                        intent.setData(content_url);
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                            break;
                    }
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void getCopyWay(String text) {
        h5ClientCallback.super.getCopyWay(text);
        toast(R.string.common_copy);
    }

    @Override
    public void getData(String data) {
        h5ClientCallback.super.getData(data);
    }

    @Override
    public void fetchPrevPageConfig(JSONObject obj) {
        h5ClientCallback.super.fetchPrevPageConfig(obj);
    }

    @Override
    public void closePage(String url) {


    }

    @Override
    public void closePopup(JSONObject obj) {
        if (dialog != null) {
            dialog.dismiss();
        }


    }

    @Override
    public void pageBack(JSONObject obj) {

        // Back-navigation uses the main page's history on the UI thread; at the first page nothing
        // happens.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (browser_web.canGoBack()) {
                    browser_web.goBack();
                }
            }
        });

    }

    @Override
    public void refreshPage(String data) {
        // Posted to the UI thread before calling refresh, which runs evaluateJavascript.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh("");
            }
        });

    }

    private void verifyPsw(H5WebView webView, String password, JSONObject obj) {
        // PayUtils.verifyPassword returns 0 on a match, and any other value is treated as a
        // failure count. On success the pay dialog is dismissed and "success" is posted. On
        // failure, results 1 to 4 show 5 - result remaining attempts (a result of 2 shows 3), and
        // a higher result shows the locked message. "error" is posted in either case.
        int result = PayUtils.verifyPassword(password);
        if (result == 0) {
            if (payDialog != null)
                payDialog.dismiss();
            try {
                obj.put("status", "success");
            } catch (JSONException exception) {
                throw new RuntimeException(exception);
            }
            webView.evaluateJavascript("window.postMessage(" + obj + ",'*')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        } else {
            if (result <= 4) {
                ToastUtils.show(getString(R.string.str_pwd_error_num, 5 - result));
            } else {
                ToastUtils.show(R.string.c_tr_asf);
            }
            try {
                obj.put("status", "error");
            } catch (JSONException exception) {
                throw new RuntimeException(exception);
            }
            webView.evaluateJavascript("window.postMessage(" + obj + ",'*')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }

    //确认密码的提示
    private void showPswTipDialog(String tip) {


        // A notice that can't be cancelled, with the given tip. Dismissing it clears the pay
        // dialog input so the user types the password again.
        new MessageDialog.Builder(requireContext())
                .setCancelable(false)
                .setTitle(getString(R.string.c_tr_fsl))
                .setMessage(tip)
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(null)
                .addOnDismissListener(dialog -> {

                    if (payDialog != null) {
                        payDialog.clearInput();
                    }
                })
                .setOkTextColor(PaletteColor.color)
                .show();
    }

    public void showDialog(String url, String pageTitle) {
        // Dismisses any earlier popup, so the dialog field and webView always refer to the newest
        // one.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new FullScreenDialog(new OnBindView<FullScreenDialog>(R.layout.pay_dialog_layout) {

            @Override
            public void onBind(FullScreenDialog dialog, View rootView) {
                // Storing the popup's web view in the field lets the EventBus replies and the
                // code-0 result reach it as well as the main page.
                webView = rootView.findViewById(R.id.webview);
                ImageView close = rootView.findViewById(R.id.close);
                TextView text = rootView.findViewById(R.id.title);
                ProgressBar progress = rootView.findViewById(R.id.progress);
                ImageView more = rootView.findViewById(R.id.more);
                // The bridge is wired only for file: pages; other addresses load without inject.
                if (url.startsWith("file:")) webView.inject(ExchangeFragment.this);
                text.setText(pageTitle);
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        progress.setProgress(newProgress);
                        // The bar is hidden once loading reports 100 and is not shown again for
                        // later loads in the same popup.
                        if (newProgress == 100) {
                            progress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // A given pageTitle takes priority; the page's own title fills the header
                        // only when pageTitle is empty.
                        if (TextUtils.isEmpty(pageTitle)) {
                            text.setText(title);
                        }
                    }
                });
                webView.loadUrl(url);
                progress.setMax(100);

                webView.setWebViewClient(new WowWebClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url,favicon);

                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        EasyLog.print(url + " ---- 页面耗时 ---- " + (System.currentTimeMillis() - mTime));
                        mTime = System.currentTimeMillis();
                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        }).setBackgroundColor(getColor(R.color.app_title_color));
        // Corner radius 20. mTime is reset after show so the popup's finish log measures from the
        // moment the dialog opened.
        dialog.setRadius(20);
        dialog.show();
        mTime = System.currentTimeMillis();
    }

    private void requsetCameralPermission() {
        String[] permission;
        // Above API level 32 the request is camera plus READ_MEDIA_IMAGES; up to 32 it is camera
        // plus WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            permission = new String[]{Permission.CAMERA, Permission.READ_MEDIA_IMAGES};
        } else {
            permission = new String[]{Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE};
        }
        XXPermissions.with(this).permission(permission).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // all is false when only some permissions were granted, and then the scanner is
                // not started.
                if (all) {
                    Intent intent = new Intent(requireContext(), ScanCodeQuickZxingActivity.class);
                    // The same 102 is used as the request code, so onActivityResult's 102 branch
                    // picks up the scanned text.
                    intent.putExtra("requestCode", 102);

                    startActivityForResult(intent, 102);
                } else {
                    toast(getString(R.string.str_permisson_no_notice));
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // never means the permission was denied permanently, so a different notice is
                // shown than for a plain denial.
                if (never) {

                    toast(R.string.str_scan_permisson_notice);
                } else {
                    toast(getString(R.string.str_permisson_no_notice));
                }
            }
        });
    }

    /**
     * Lists the BTC wallets and highlights the address of the selected one. It expects
     * WalletDBHelper to return a selected BTC wallet, since its address is read straight away.
     */
    private void switchAddress() {
        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.switch_btc_address) {

            @Override
            public void onBind(FullScreenDialog dialog, View rootView) {
                RecyclerView btc_adress_list = rootView.findViewById(R.id.btc_adress_list);
                TextView close = rootView.findViewById(R.id.close);
                List<WalletDataDB> walletDataDBS = WalletDBHelper.getBtcWalletsByWalletIDTokenName("BTC");
                LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
                WalletDataDB selectBtc = WalletDBHelper.getWalletsByUserIdTokenNameNote("BTC");
                BTCAddressAdapter adapter = new BTCAddressAdapter(walletDataDBS, selectBtc.getAddress());
                btc_adress_list.addItemDecoration(new SpacesItemDecoration(requireContext(), 1));

                btc_adress_list.setLayoutManager(layoutManager);
                btc_adress_list.setAdapter(adapter);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // The tapped row's index maps straight into walletDataDBS, the same list
                        // given to the adapter. It sets note "1" on that object, selects its
                        // address, refreshes the main page and closes.
                        WalletDataDB walletDataDB = walletDataDBS.get(position);
                        walletDataDB.setNote("1");
                        WalletDBHelper.setSelectBtc(walletDataDB.getAddress());
                        refresh("");
                        dialog.dismiss();

                    }
                });


            }
        });
    }

    public void showWalletDialog() {
        // Offers create or import. Both start their activity with the same extras, and on
        // RESULT_OK they post null to liveDataWalletCreated, restart MainTabActivity and post
        // event 1010; other results do nothing.
        new CreateWalletDialog.Builder(requireContext())
                .setListener(new CreateWalletDialog.OnListener() {

                    @Override
                    public void onCreate(BaseDialog dialog) {
                        Intent intent = new Intent(requireContext(), H5CreateActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("innerType", 1);
                        intent.putExtra("isFirstCreateWallet", 1);
                        startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                            @Override
                            public void onActivityResult(int resultCode, @Nullable Intent data) {


                                if (resultCode == Activity.RESULT_OK) {
                                    WalletDaoUtils.liveDataWalletCreated.postValue(null);
                                    MainTabActivity.start(requireContext());
                                    EventBus.getDefault().post(new EventBusData(1010));
                                }
                            }
                        });

                    }

                    @Override
                    public void onImport(BaseDialog dialog) {
                        Intent intent = new Intent(requireContext(), H5ImportActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("innerType", 1);
                        intent.putExtra("isFirstCreateWallet", 1);
                        startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                            @Override
                            public void onActivityResult(int resultCode, @Nullable Intent data) {
                                if (resultCode == Activity.RESULT_OK) {

                                    WalletDaoUtils.liveDataWalletCreated.postValue(null);
                                    MainTabActivity.start(requireContext());
                                    EventBus.getDefault().post(new EventBusData(1010));

                                }
                            }
                        });
                    }
                }).create().show();
    }

    public void showBuyDialog(String buy_url, String sell_url) {
        // Dismisses any earlier buy/sell dialog so only one is held in buyDialog at a time.
        if (buyDialog != null) {
            buyDialog.dismiss();
        }
        buyDialog = new FullScreenDialog(new OnBindView<FullScreenDialog>(R.layout.activity_buy_sell) {

            @Override
            public void onBind(FullScreenDialog dialog, View rootView) {
                indicator = rootView.findViewById(R.id.bs_title);
                buy = rootView.findViewById(R.id.buy);
                sell = rootView.findViewById(R.id.sell);
                TitleBar titleBar = rootView.findViewById(R.id.byTitle);
                // The background drawable is cast to GradientDrawable, so the resource must be a
                // shape drawable.
                GradientDrawable bg_buysell_title = (GradientDrawable) getDrawable(R.drawable.bg_buysell_title);
                indicator.setBackground(bg_buysell_title);
                titleBar.setOnTitleBarListener(new OnTitleBarListener() {
                    @Override
                    public void onLeftClick(View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onTitleClick(View view) {

                    }

                    @Override
                    public void onRightClick(View view) {

                    }
                });
                // Both tabs get the fragment as bridge target, which lets eventForwarding post to
                // them by namespace.
                buy.inject(ExchangeFragment.this);
                sell.inject(ExchangeFragment.this);
                List<String> mDataList = new ArrayList<>();
                mDataList.add(getString(R.string.str_buy));
                mDataList.add(getString(R.string.str_sell));
                CommonNavigator navigator = new CommonNavigator(getContext());
                navigator.setAdjustMode(true);
                buy.setWebViewClient(new WowWebClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // After the buy page finishes, it waits 1000 ms and then resets buy's
                        // layout params to MATCH_PARENT to force a new layout pass.
                        buy.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                buy.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                            }
                        }, 1000);
                    }
                });
                sell.setWebViewClient(new WowWebClient());
                navigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        return mDataList.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, int index) {
                        BSTitleView titleView = new BSTitleView(context);
                        titleView.setNormalColor(getResources().getColor(R.color.white));
                        titleView.setSelectedColor(getResources().getColor(R.color.app_title_color));
                        titleView.setText(mDataList.get(index));
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        titleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // No pager is attached, so the tab click calls onPageSelected
                                // itself to move the highlight. Index 0 shows buy and hides sell,
                                // and index 1 does the reverse; both pages stay loaded.
                                indicator.onPageSelected(index);
                                if (index == 0) {
                                    buy.setVisibility(View.VISIBLE);
                                    sell.setVisibility(View.GONE);
                                } else if (index == 1) {
                                    sell.setVisibility(View.VISIBLE);
                                    buy.setVisibility(View.GONE);
                                }
                            }
                        });
                        return titleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                        indicator.setColors(getResources().getColor(R.color.color33));
                        indicator.setRoundRadius(5.0f);
                        return null;
                    }
                });
                // The navigator must be set after its adapter so the strip builds its two titles
                // from mDataList.
                indicator.setNavigator(navigator);
                // Both tab pages load when the dialog binds, each path appended to the H5 main
                // assets base.
                buy.loadUrl(AppH5Manage.getInstance().h5MainAssets() + buy_url);
                sell.loadUrl(AppH5Manage.getInstance().h5MainAssets() + sell_url);


            }
        }).setBackgroundColor(getColor(R.color.app_title_color));
        buyDialog.setRadius(20);
        buyDialog.setDialogLifecycleCallback(new DialogLifecycleCallback<FullScreenDialog>() {
            @Override
            public void onDismiss(FullScreenDialog dialog) {
                super.onDismiss(dialog);
            }
        });
        // Shown after its radius and lifecycle callback are set.
        buyDialog.show();
    }
}
