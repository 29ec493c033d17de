/*
 * Shows the wallet home tab, either as an H5 page in a pooled web view or, for guests, as native
 * create and import buttons, and links that page to native screens. initView takes a web view from
 * WebViewPool, mounts it below a 44dp margin and loads the bundled "#/wow-home" route. Native bus
 * events in onEvent become window.postMessage JSON calls into the page. The page calls back
 * through the h5ClientCallback methods to open screens and popups, check the pay password, scan,
 * or forward messages between web views. The jsonObject and scanObj fields hold a page request
 * until its asynchronous answer, which is posted back as that same object with a "status" of
 * "success" or "error".
 */
package com.obmevo.wallet.palette.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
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

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ThreadUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyLog;
import com.hjq.toast.ToastUtils;
import com.obmevo.basic.utils.JsonUtil;
import com.obmevo.wallet.R;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.finger.FingerprintCore;
import com.obmevo.wallet.finger.KeyguardLockScreenManager;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.H5DataHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.modleNew.zChangePayPsw.ChangePayPswActivity;
import com.obmevo.wallet.modleNew2.homePage.NewHomeTabFragment;
import com.obmevo.wallet.modleNew3.buy.BSTitleView;
import com.obmevo.wallet.modleNew3.walletSet.WalletDetailActivity;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.other.CommonUtils;
import com.obmevo.wallet.other.CurrencyUnitManage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.activity.WalletConnectActivity;
import com.obmevo.wallet.ui.activity.WalletConnectV1Activity;
import com.obmevo.wallet.ui.activity.dapp.DappActivity;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.obmevo.wallet.ui.dialog.PayPasswordDialog;
import com.obmevo.wallet.ui.h5.H5BrowserActivity;
import com.obmevo.wallet.ui.h5.H5CreateActivity;
import com.obmevo.wallet.ui.h5.H5FullActivity;
import com.obmevo.wallet.ui.h5.H5ImportActivity;
import com.obmevo.wallet.utils.Constants;
import com.obmevo.wallet.utils.PayUtils;
import com.obmevo.wallet.utils.SystemHelper;
import com.obmevo.wallet.webview.WebViewPool;
import com.obmevo.wallet.webview.WowWebClient;
import com.obmevo.wallet.webview.h5ClientCallback;
import com.obmevo.wallet.widget.ChildViewPager;
import com.obmevo.wallet.widget.H5WebView;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on helpers it inherits, such as registEvent, toast, findViewById and a callback-based
 * startActivityForResult. It implements h5ClientCallback so that any H5WebView given this fragment
 * through inject can call its page-facing methods.
 */
public class PaletteHomeTabFragment extends NewHomeTabFragment implements h5ClientCallback {

    /**
     * Tab strip of the buy/sell dialog. It is assigned only when showBuyDialog binds its layout,
     * and is replaced each time that dialog is rebuilt.
     */
    MagicIndicator indicator;
    /**
     * Taken from WebViewPool in initView and returned to the pool in onDestroy. Most event
     * handlers post their work to this view, so they assume initView has already run.
     */
    H5WebView home_web;
    private FingerprintCore mFingerprintCore;
    private KeyguardLockScreenManager mKeyguardLockScreenManager;
    ChildViewPager vpQuotos;
    FragmentPagerAdapter mPagerAdapter;
    LinearLayout create_wallet;
    LinearLayout import_wallet;
    View non_root;
    FrameLayout webView_root;
    /**
     * Kept as a field so the private verifyPsw overload and showPswTipDialog can dismiss the
     * password dialog or clear its input after the builder returns.
     */
    PayPasswordDialog.Builder payDialog;
    /**
     * Start time for the page-timing log lines. It is reset after each loadUrl, each home page
     * start, each popup page finish and each popup show, so each logged duration runs from the
     * previous mark.
     */
    long lTime;
    LinearLayout ll_offline_status;
    /**
     * The pending verifyPsw request from the page. onCancel and onActivityResult read it later to
     * post the answer back, so a second request before the first is answered replaces it.
     */
    JSONObject jsonObject;
    /**
     * The pending scan request saved by getScan. scanQrBack fills in its status and result and
     * posts it back to the home page.
     */
    JSONObject scanObj;

    /**
     * Before creating the fragment, this sets a VM policy, initializes network information through
     * GlobalHelper and deletes the stored H5 entry "creatmenc-menc". Each new instance therefore
     * starts without that entry.
     */
    public static PaletteHomeTabFragment newInstance() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        GlobalHelper.initNetInformation();
        H5DataHelper.deleteData("creatmenc-menc");
        return new PaletteHomeTabFragment();
    }

    /**
     * Must run before a keyguard-style verifyPsw, because that branch uses
     * mKeyguardLockScreenManager. initView calls it after the web view is mounted.
     */
    private void initFingerprintCore() {
        mFingerprintCore = new FingerprintCore(requireContext());
        mFingerprintCore.setFingerprintManager(mResultListener);

        mKeyguardLockScreenManager = new KeyguardLockScreenManager(requireContext());
    }

    /**
     * Fingerprint results only produce a success or failure toast. Error and start callbacks are
     * ignored, and none of them answer a pending page request.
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
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the pooled view is handed back only once the fragment has
        // torn down its own views.
        WebViewPool.getInstance().recycleWebView(home_web);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.palette_new_home_tab_fragment;
    }

    @Override
    protected void initView() {
        // The order matters here: home_web must be acquired and added to webView_root before
        // showH5 and initWeb, because both dereference it.
        super.initView();
        non_root = findViewById(R.id.non_root);
        home_web = WebViewPool.getInstance().acquireWebView(requireContext());
        webView_root = findViewById(R.id.webView_root);
        setOnClickListener(new int[]{R.id.imgUser});
        // Fills webView_root, but with a top margin of 44dp converted to pixels, so the page
        // starts below that strip.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置margin
        params.topMargin = SystemHelper.dp2px(44);
        // setForceDarkAllowed exists only on API 29 and above. Disabling it keeps the system from
        // recoloring the page over the app title color set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            home_web.setForceDarkAllowed(false);
        }
        home_web.setBackgroundColor(getColor(R.color.app_title_color));
        webView_root.addView(home_web, params);
        // Picks the first visible state, native guest buttons or the web page, before the page has
        // loaded.
        showH5(true);
        initFingerprintCore();
        initWeb();

    }

    /**
     * With true, guests are sent to setPopulars. Other users get the native title and header
     * hidden and the web view shown in place of the native panel. With false, the title and header
     * come back and the web view is hidden, but non_root is left as it was.
     */
    private void showH5(boolean isTrue) {
        if (isTrue) {
            if (CommonUtils.isGuest()) {
                setPopulars();
            } else {
                findViewById(R.id.titleRl).setVisibility(View.GONE);
                findViewById(R.id.head_cl).setVisibility(View.GONE);
                home_web.setVisibility(View.VISIBLE);
                non_root.setVisibility(View.GONE);
            }

        } else {
            findViewById(R.id.titleRl).setVisibility(View.VISIBLE);
            findViewById(R.id.head_cl).setVisibility(View.VISIBLE);
            home_web.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the native create/import panel and hides the web view along with the title and header.
     * Each call looks up both buttons again and sets new listeners, so calling it repeatedly only
     * replaces the listeners.
     */
    private void setPopulars() {
        webView_root.setVisibility(View.VISIBLE);
        findViewById(R.id.titleRl).setVisibility(View.GONE);
        findViewById(R.id.head_cl).setVisibility(View.GONE);
        home_web.setVisibility(View.GONE);
        non_root.setVisibility(View.VISIBLE);
        create_wallet = findViewById(R.id.create_wallet);
        import_wallet = findViewById(R.id.import_wallet);
        create_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three extras are the same for create and import, and differ only in the
                // target activity.
                Intent intent = new Intent(requireContext(), H5CreateActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("innerType", 1);
                intent.putExtra("isFirstCreateWallet", 1);
                startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {

                        // Any result other than RESULT_OK does nothing. On success it posts null
                        // to liveDataWalletCreated, restarts MainTabActivity and posts bus event
                        // 1010, so other screens learn that a wallet now exists.
                        if (resultCode == Activity.RESULT_OK) {
                            WalletDaoUtils.liveDataWalletCreated.postValue(null);
                            MainTabActivity.start(requireContext());
                            EventBus.getDefault().post(new EventBusData(1010));
                        }
                    }
                });

            }
        });
        import_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(requireContext(), H5ImportActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("innerType", 1);
                intent.putExtra("isFirstCreateWallet", 1);
                startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        // Same success handling as the create flow: notify the LiveData, restart
                        // the main tab and post event 1010.
                        if (resultCode == Activity.RESULT_OK) {
                            WalletDaoUtils.liveDataWalletCreated.postValue(null);
                            MainTabActivity.start(requireContext());
                            EventBus.getDefault().post(new EventBusData(1010));
                        }
                    }
                });

            }
        });

    }

    /**
     * The offline banner starts visible unless Constants.network_online equals 1. After that,
     * events 90000 and 90001 toggle it.
     */
    private void initWeb() {
        ll_offline_status = findViewById(R.id.ll_offline_status);
        if (Constants.network_online == 1) {
            ll_offline_status.setVisibility(View.GONE);
        } else {
            ll_offline_status.setVisibility(View.VISIBLE);
        }
        // Registers this fragment as the page's callback, so JavaScript requests reach
        // getOpenPage, verifyPsw, getScan and the other overrides.
        home_web.inject(this);
        // The page is the bundled H5 root plus the hash route "#/wow-home". The same h5MainAssets
        // prefix is used for relative URLs elsewhere in this class.
        String url = AppH5Manage.getInstance().h5MainAssets() + "#/wow-home";
        WowWebClient webViewClient = new WowWebClient(){
            @Override
            public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view,url,favicon);
                // Logs the time since the last lTime mark, then resets the mark, so each page
                // start logs the gap since the previous one.
                EasyLog.print(url+" ---- 页面耗时 ---- "+(System.currentTimeMillis()-lTime));
                lTime=System.currentTimeMillis();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);
                // Re-runs the guest check once the page has loaded, so a user who became a guest
                // meanwhile sees the native panel instead.
                showH5(true);
            }
        };
        home_web.setWebViewClient(webViewClient);
        home_web.loadUrl(url);
        // Set after loadUrl so the first onPageStarted log measures from the moment loading was
        // requested.
        lTime=System.currentTimeMillis();
    }

    @Override
    protected void initClass() {
        //注册eventbus
        registEvent(true);
        // The event subscription is registered before the parent initializes, so events sent
        // during super.initClass can already reach onEvent.
        super.initClass();
    }

    /**
     * Returns quietly if initView has not created the web view yet. Example: refresh("w1", true)
     * posts {"api":"refreshViewDatas","result":{"walletID":"w1","currency":<currency data as
     * JSON>}}. An empty walletId and false give an empty "result" object. Any JSONException is
     * rethrown unchecked.
     */
    void refresh(String walletId, boolean currency) {
        if (home_web == null) return;
        try {
            // Ask the H5 page to refresh its data
            JSONObject object = new JSONObject();
            object.put("api", "refreshViewDatas");
            JSONObject result = new JSONObject();
            if (!TextUtils.isEmpty(walletId)) {
                result.put("walletID", walletId);
            }
            if (currency) {
                result.put("currency", JsonUtil.ObjectToJson(CurrencyUnitManage.getInstance().getData()));
            }
            object.put("result", result);
            EasyLog.print("postMessage===>(" + object + ",'*')");
            // The message is spliced into a script as a JSON literal and sent to the page with
            // target origin "*". The callback is empty because the page answers through the
            // injected bridge, not through a return value.
            home_web.evaluateJavascript("window.postMessage(" + object + ",'*')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Calls the parent handler first, then turns known event types into page messages or view
     * changes. Most branches post to home_web so the JavaScript runs on that view's thread after
     * any pending layout.
     */
    @Override
    protected void onEvent(EventBusData data) {
        EasyLog.print("Test 首页 ---------------------------------------" + data.getType());
        super.onEvent(data);
        switch (data.getType()) {
            case 1009:
                String walletId = data.getEventData();
                // An event without a wallet id is dropped instead of sending a refresh with no id.
                if (!TextUtils.isEmpty(walletId)) {
                    refresh(walletId, false);
                }
                break;
            // Hides the offline banner. There is no break, so control falls through into the 1002
            // case and also runs the guest check and page refresh.
            case 90001:
                if (ll_offline_status != null)
                    ll_offline_status.setVisibility(View.GONE);
                // back online: refresh the page as well
            case 1002:
                home_web.post(new Runnable() {
                    @Override
                    public void run() {
                        // The guest state is checked when the runnable runs, not when the event
                        // arrives. Guests get the native panel, and others get the web view shown
                        // and a refresh with no wallet id.
                        if (CommonUtils.isGuest()) {
                            setPopulars();
                        } else {
                            showH5(true);
                            refresh("", false);
                        }
                    }
                });
                break;
            case 10017:
                // Like 1002, except that it asks the page for a refresh with currency data and
                // does not call showH5 for non-guests.
                home_web.post(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtils.isGuest()) {
                            setPopulars();
                        } else {
                            refresh("", true);
                        }
                    }
                });
                break;
            case 10010:
                home_web.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject();
                            // Sends only the api name with no payload. The page reloads its
                            // address list on its own.
                            object.put("api", "refreshUserAddressList");
                            home_web.evaluateJavascript("window.postMessage(" + object + ",'*')", new ValueCallback<String>() {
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
            case 10101:
                home_web.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject();
                            // Tells the page to close its backup view. Like the other simple
                            // notices, no payload is sent.
                            object.put("api", "closeBackup");
                            home_web.evaluateJavascript("window.postMessage(" + object + ",'*')", new ValueCallback<String>() {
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
            case 11010:
            case 11006:
                // Both event types carry a JSON string that becomes the message body, and "api" is
                // forced to getTokenStatus over any existing key. Parsing happens inside the
                // runnable, so malformed data throws on the view's thread, not in onEvent.
                String json = data.getEventData();
                home_web.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(json);
                            object.put("api", "getTokenStatus");
                            home_web.evaluateJavascript("window.postMessage(" + object + ",'*')", new ValueCallback<String>() {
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
            case 11007:
                String walletName = data.getEventData();
                home_web.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject object = new JSONObject();
                            // Unlike the refresh messages, this one puts its payload under
                            // "content", not "result". Example: name "A" gives
                            // {"api":"walletNameChange","content":{"walletName":"A"}}.
                            object.put("api", "walletNameChange");
                            JSONObject result = new JSONObject();
                            result.put("walletName", walletName);
                            object.put("content", result);
                            home_web.evaluateJavascript("window.postMessage(" + object + ",'*')", new ValueCallback<String>() {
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
            case 90000:
                if (ll_offline_status != null)
                    ll_offline_status.setVisibility(View.VISIBLE);
                break;
            case 90002: {
                home_web.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("api", "safeNetworkSwitch");
                            JSONObject result = new JSONObject();
                            // Sends the current AccountManage net state as "isOpen" under
                            // "result", so the page can redraw its network switch.
                            result.put("isOpen", AccountManage.getInstance().getNetState());
                            object.put("result", result);
                            EasyLog.print("postMessage===>(" + object + ",'*')");
                            home_web.evaluateJavascript("window.postMessage(" + object + ",'*')", new ValueCallback<String>() {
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
            break;
        }
    }

    /**
     * Type 0 opens "url" as given, and type 1 prepends the bundled H5 root. In both, URLs
     * containing "CustomTokens" open in H5FullActivity instead of H5BrowserActivity. Type 2
     * dispatches by "name", ignoring case. Any other type opens nothing. At the end, any open
     * popup dialog is dismissed.
     */
    @Override
    public void getOpenPage(String content) {
        // This local variable shadows the jsonObject field, so opening a page never disturbs a
        // pending password request.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
            if (jsonObject.getInt("type") == 0) {
                Intent intent = new Intent(requireContext(), H5BrowserActivity.class);
                if (jsonObject.has("url")) {
                    if (jsonObject.getString("url").contains("CustomTokens")) {
                        // The intent is swapped before any extras are added, so pageTitle and
                        // open_url end up on the activity that actually starts.
                        intent = new Intent(requireContext(), H5FullActivity.class);
                    }
                    if (jsonObject.has("pageTitle")) {
                        intent.putExtra("pageTitle", jsonObject.getString("pageTitle"));
                    }
                    intent.putExtra("open_url", jsonObject.getString("url"));
                }
                // If "url" is missing, the browser still starts, but with neither open_url nor
                // pageTitle.
                startActivity(intent);
            } else if (jsonObject.getInt("type") == 1) {
                Intent intent = new Intent(requireContext(), H5BrowserActivity.class);
                if (jsonObject.has("url")) {
                    if (jsonObject.getString("url").contains("CustomTokens")) {
                        intent = new Intent(requireContext(), H5FullActivity.class);
                    }
                    if (jsonObject.has("pageTitle")) {
                        intent.putExtra("pageTitle", jsonObject.getString("pageTitle"));
                    }
                    intent.putExtra("open_url", AppH5Manage.getInstance().h5MainAssets() + jsonObject.getString("url"));
                }
                startActivity(intent);
            } else if (jsonObject.getInt("type") == 2) {
                String name = jsonObject.getString("name");
                if ("tokenbuy".equalsIgnoreCase(name)) {
                    String buy_url = jsonObject.getString("buyUrl");
                    String sell_url = jsonObject.getString("sellUrl");

                    // Both URLs are read first, so a missing key throws here. The dialog itself is
                    // built on the UI thread because it creates views.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showBuyDialog(buy_url, sell_url);
                        }
                    });

                } else if ("walletConnectv1".equalsIgnoreCase(name)) {
                    String json = jsonObject.getString("text");
                    WalletConnectV1Activity.start(requireContext(), json, 0);
                } else if ("walletConnectv2".equalsIgnoreCase(name)) {
                    String json = jsonObject.getString("text");
                    WalletConnectActivity.start(requireContext(), json);
                } else if ("importWallet".equalsIgnoreCase(name)) {
                    // Reuses the pay-password screen with flags that send it on to wallet import,
                    // with no current wallet required.
                    Intent intent = new Intent(requireContext(), ChangePayPswActivity.class);
                    intent.putExtra("isFromEmptyWalletLogin", 1);
                    intent.putExtra("goImportWallet", true);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }else if ("walletList".equalsIgnoreCase(name)) {
                    WalletDataDB walletCurrent = WalletDBHelper.getWalletCurrent();
                    // With no current wallet this branch does nothing, and the page gets no
                    // answer.
                    if (walletCurrent != null) {
                        WalletDetailActivity.showActivity(requireActivity(), walletCurrent.getAddress(), GlobalHelper.getWalletName(GlobalHelper.WalletID, "wallet"), walletCurrent.getCreateTag());
                    }
                }
            }

            // Runs after every branch, including type 2 names that do nothing, so the page's
            // request also closes any popup opened through showDialog.
            if (dialog != null) {
                dialog.dismiss();
            }


        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * "type" and "url" are required and parsed before the thread switch, while "pageTitle"
     * defaults to "". Type 0 shows the URL as given, type 1 shows it after the H5 root, and type 3
     * named "open-channel" hands it to the system with ACTION_VIEW. Every other type is ignored.
     */
    @Override
    public void getOpenPopup(String content) {
        try {
            JSONObject conObj = new JSONObject(content);
            int type = conObj.getInt("type");
            String url = conObj.getString("url");
            String pageTitle = conObj.has("pageTitle") ? conObj.getString("pageTitle") : "";
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case 0:
                            showDialog(url, pageTitle);
                            break;
                        case 1:
                            showDialog(AppH5Manage.getInstance().h5MainAssets() + url, pageTitle);
                            break;
                        case 3:
                            // conObj is read again inside the runnable, so this lookup is guarded
                            // separately from the outer parse.
                            if (conObj.has("name")) {
                                try {
                                    if (conObj.getString("name").equalsIgnoreCase("open-channel")) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(url));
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
            throw new RuntimeException(e);
        }
    }

    /**
     * Ignores its argument and closes only the popup from showDialog. buyDialog is left open.
     */
    @Override
    public void closePopup(JSONObject content) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Lock types 1 and 4 use the system keyguard, and onActivityResult answers request code 0 from
     * the saved jsonObject. Any other lock type shows the pay-password dialog. Auto-dismiss is
     * off, so every listener path closes the dialog itself.
     */
    @Override
    public void verifyPsw(H5WebView webView, JSONObject content) {
        jsonObject = content;
        int gettLockType = AccountManage.getInstance().gettLockType();
        if (gettLockType != 1 && gettLockType != 4) {
            payDialog = new PayPasswordDialog.Builder(getActivity())
                    .setTitle(getString(R.string.pay_title))
                    .setAutoDismiss(false)
                    .setListener(new PayPasswordDialog.OnListener() {
                        @Override
                        public void onCompleted(BaseDialog dialog, String data) {
                            // When PayUtils reports the lock is on, the entered password is never
                            // checked: the page gets an error status and the input is cleared.
                            if (PayUtils.isLock()) {
                                ToastUtils.show(R.string.c_tr_asf);
                                try {
                                    content.put("status","error");
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                webView.evaluateJavascript("window.postMessage("+ String.valueOf(content) +",'*')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                                dialog.dismiss();
                                payDialog.clearInput();
                                return;
                            }
                            // The private overload checks the password and posts the result. The
                            // dialog is then closed and cleared whatever the outcome.
                            verifyPsw(webView, data, content);
                            dialog.dismiss();
                            payDialog.clearInput();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            try {
                                // Uses the jsonObject field, not the content parameter. The two
                                // are the same object unless another verifyPsw call replaced the
                                // field while the dialog was open.
                                jsonObject.put("status","error");
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            webView.evaluateJavascript("window.postMessage("+ jsonObject +",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                            dialog.dismiss();

                        }
                    });
            payDialog.show();
        } else {
            // Sets the account's need-lock value to 2 just before the keyguard screen is shown.
            AccountManage.getInstance().setNeedLock(2);
            mKeyguardLockScreenManager.showAuthenticationScreen(requireActivity());
        }
    }

    /**
     * PayUtils.verifyPassword returns 0 on a match. Any other value is used as the failure count
     * shown to the user: err 1 shows 4 tries left, err 4 shows 1. Values above 4 show the lock
     * message instead. In every case the request object goes back to the page with its status set.
     */
    private void verifyPsw(H5WebView webView, String pwd, JSONObject content) {
        int err = PayUtils.verifyPassword(pwd);

        if (err == 0) {//验证成功
            // The password dialog is dismissed here only on success. The caller then dismisses it
            // again and clears the input on both paths.
            if (payDialog != null) {
                payDialog.dismiss();
            }
            try {
                content.put("status","success");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            webView.evaluateJavascript("window.postMessage("+ content +",'*')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            if (err <= 4) {
                ToastUtils.show(getString(R.string.str_pwd_error_num, 5 - err));
            } else {
                ToastUtils.show(R.string.c_tr_asf);
            }
            try {
                content.put("status","error");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            webView.evaluateJavascript("window.postMessage("+ content +",'*')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    /**
     * The dialog cannot be cancelled and has a single confirm button. Dismissing it clears the
     * pay-password input, if that dialog exists, so the next attempt starts empty.
     */
    private void showPswTipDialog(String content) {
        new MessageDialog.Builder(requireContext())
                .setCancelable(false)
                .setTitle(getString(R.string.c_tr_fsl))
                .setMessage(content)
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

    /**
     * Saves the request before asking for camera permission, because scanQrBack answers into
     * scanObj once a result arrives.
     */
    @Override
    public void getScan(JSONObject content) {
        scanObj = content;
        requsetCameralPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends {"api":"refreshViewDatas","result":{}}, so the page reloads its data
        // without a wallet id or currency.
        refresh("", false);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                home_web.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            jsonObject.put("status","success");
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        home_web.evaluateJavascript("window.postMessage("+ jsonObject +",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }
                });
            } else {
                // Any result other than RESULT_OK shows the fingerprint-failed toast and posts an
                // error status back to the page.
                toast(R.string.fingerprint_recognition_failed);
                home_web.post(() -> {
                    try {
                        jsonObject.put("status", "error");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    home_web.evaluateJavascript("window.postMessage(" + jsonObject + ",'*')", null);
                });
            }
        }
    }

    /**
     * There is at most one popup from showDialog and one buy/sell dialog at a time. Each show
     * method dismisses its previous dialog before building a new one.
     */
    FullScreenDialog dialog;
    FullScreenDialog buyDialog;

    /**
     * Builds a full-screen dialog around its own H5WebView from pay_dialog_layout. Only file: URLs
     * are given this fragment as their callback; other URLs load without the bridge.
     */
    public void showDialog(String url, String pageTitle) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new FullScreenDialog(new OnBindView<FullScreenDialog>(R.layout.pay_dialog_layout) {

            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                H5WebView webView = v.findViewById(R.id.webview);
                ImageView close = v.findViewById(R.id.close);
                TextView title = v.findViewById(R.id.title);
                ProgressBar pb = v.findViewById(R.id.progress);
                ImageView More = v.findViewById(R.id.more);
                TextView Done = v.findViewById(R.id.done);
                if (url.startsWith("file:")) webView.inject(PaletteHomeTabFragment.this);
                // The web view stays invisible while the progress bar fills. At 100 the bar is
                // hidden and the page shown.
                webView.setVisibility(View.INVISIBLE);
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        pb.setProgress(newProgress);
                        if (newProgress == 100) {
                            pb.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String newTitle) {
                        super.onReceivedTitle(view, newTitle);
                        // A non-empty pageTitle from the caller always wins over the title the
                        // page reports.
                        if (TextUtils.isEmpty(pageTitle)) {
                            title.setText(newTitle);
                        } else {
                            title.setText(pageTitle);
                        }
                    }

                });
                webView.loadUrl(url);
                // Progress is reported from 0 to 100, matching the check for 100 above. It is set
                // after loadUrl, but before any progress callback can arrive on this thread.
                pb.setMax(100);
                // The overrides only delegate to WowWebClient, apart from logging the time from
                // the last lTime mark to when the page finishes.
                WowWebClient webViewClient = new WowWebClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }

                    @Override
                    public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        EasyLog.print(url+" ---- 页面耗时 ---- "+(System.currentTimeMillis()-lTime));
                        lTime=System.currentTimeMillis();
                    }
                };
                webView.setWebViewClient(webViewClient);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both the close icon and the Done label dismiss the dialog passed to
                        // onBind.
                        dialog.dismiss();
                    }
                });
                Done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.setBackgroundColor(getColor(R.color.app_title_color));
        dialog.setHideZoomBackground(true);
        // Rounds the dialog corners with a radius of 20 and hides the zoomed background behind it.
        dialog.setRadius(20);
        dialog.setDialogLifecycleCallback(new DialogLifecycleCallback<FullScreenDialog>() {
            @Override
            public void onDismiss(FullScreenDialog dialog) {
                super.onDismiss(dialog);

            }
        });
        dialog.show();
        // Marked after show, so the popup's onPageFinished log measures from when the dialog
        // appeared.
        lTime=System.currentTimeMillis();
    }

    /**
     * Adds "api":"monitorForwarding" and "status":"success" to the received object, then reads
     * content.namespace. "buy" and "sell", ignoring case, go to the buy/sell dialog's web views,
     * and anything else goes to home_web. A missing "content" object throws, and the exception is
     * rethrown.
     */
    @Override
    public void eventForwarding(H5WebView webView,JSONObject jsonObject) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    jsonObject.put("api","monitorForwarding");
                    try {
                        jsonObject.put("status","success");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    JSONObject dataObj=null;
                    String namespace="";
                    dataObj=jsonObject.getJSONObject(("content"));
                    if (dataObj.has("namespace")){
                        namespace=dataObj.getString("namespace");
                    }
                    // forward to the buy, sell or home page by namespace
                    if ("buy".equalsIgnoreCase(namespace)){
                        buy.evaluateJavascript("window.postMessage("+ String.valueOf(jsonObject) +",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }else if ("sell".equalsIgnoreCase(namespace)){
                        sell.evaluateJavascript("window.postMessage("+ String.valueOf(jsonObject) +",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }else {
                        home_web.evaluateJavascript("window.postMessage("+ String.valueOf(jsonObject) +",'*')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Web views of the most recent buy/sell dialog. Each showBuyDialog replaces them, and
     * eventForwarding reads them.
     */
    H5WebView buy;
    H5WebView sell;

    /**
     * Two injected web views share one dialog. Both URLs are appended to the H5 root and loaded at
     * once, so switching tabs only toggles visibility and never reloads. The tab strip has two
     * titles in adjust mode and is not tied to any pager.
     */
    public void showBuyDialog(String buy_url, String sell_url) {
        if (buyDialog != null) {
            buyDialog.dismiss();
        }
        buyDialog = new FullScreenDialog(new OnBindView<FullScreenDialog>(R.layout.activity_buy_sell) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                indicator=v.findViewById(R.id.bs_title);
                buy = v.findViewById(R.id.buy);
                sell = v.findViewById(R.id.sell);
                TitleBar title=v.findViewById(R.id.byTitle);
                // Casts the drawable to GradientDrawable, so bg_buysell_title must be a shape
                // drawable or the cast throws.
                GradientDrawable  drawable= (GradientDrawable)getDrawable(R.drawable.bg_buysell_title);
                indicator.setBackground(drawable);
                title.setOnTitleBarListener(new OnTitleBarListener() {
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
                buy.inject(PaletteHomeTabFragment.this);
                sell.inject(PaletteHomeTabFragment.this);
                final List<String> mDataList = new ArrayList<>();
                mDataList.add(getString(R.string.str_buy));
                mDataList.add(getString(R.string.str_sell));
                CommonNavigator commonNavigator = new CommonNavigator(getContext());
                commonNavigator.setAdjustMode(true);
                buy.setWebViewClient(new WowWebClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // One second after the buy page finishes, its layout params are replaced
                        // with MATCH_PARENT LinearLayout params.
                        buy.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                buy.setLayoutParams(new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                        }, 1000);
                    }
                });
                sell.setWebViewClient(new WowWebClient());
                commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        return mDataList.size();
                    }


                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        BSTitleView simplePagerTitleView = new BSTitleView(context);
                        simplePagerTitleView.setNormalColor(getResources().getColor(R.color.white));
                        simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.app_title_color));
                        // Titles come from mDataList in order, buy then sell, so index 0 is buy
                        // and index 1 is sell in the click handler below.
                        simplePagerTitleView.setText(mDataList.get(index));
                        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // There is no pager to drive the strip, so the click selects the
                                // tab by hand and then swaps which web view is visible.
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

                        return simplePagerTitleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                        indicator.setColors(getResources().getColor(R.color.color33));
                        indicator.setRoundRadius(5);
                        return null;
                    }

                });
                indicator.setNavigator(commonNavigator);
                // Both pages load while the dialog binds. The sell view uses a plain WowWebClient
                // without the delayed re-layout.
                buy.loadUrl(AppH5Manage.getInstance().h5MainAssets() + buy_url);
                sell.loadUrl(AppH5Manage.getInstance().h5MainAssets() + sell_url);
            }
        });
        buyDialog.setBackgroundColor(getColor(R.color.app_title_color));
        buyDialog.setRadius(20);
        buyDialog.setDialogLifecycleCallback(new DialogLifecycleCallback<FullScreenDialog>() {
            @Override
            public void onDismiss(FullScreenDialog dialog) {
                super.onDismiss(dialog);

            }
        });
        buyDialog.show();
    }

    /**
     * A result starting with "http" opens as a third-party dapp named after its host, with a
     * favicon.ico logo on that host over https and the current time in milliseconds as id. It then
     * returns without answering the page. Any other text answers scanObj: for example, "0xab" adds
     * "status":"success" and "result":{"result":"0xab"}.
     */
    public void scanQrBack(String result) {
        home_web.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (result.startsWith("http")){
                        URL url=new URL(result);
                        String logo= "https://" + url.getHost() + "/favicon.ico";
                        DappData data=new DappData();
                        data.setDappWebsite(result);
                        data.setType(2);
                        data.setThird(true);
                        data.setDappName(url.getHost());
                        data.setRiskTip(0);
                        data.setId(String.valueOf(System.currentTimeMillis()));
                        data.setDappLogo(logo);
                        DappActivity.Companion.showActivity(requireContext(),data);
                        return;
                    }
                    scanObj.put("status","success");
                    JSONObject resultObj=new JSONObject();
                    resultObj.put("result",result);
                    scanObj.put("result",resultObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                home_web.evaluateJavascript("window.postMessage("+ scanObj +",'*')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
    }
}
