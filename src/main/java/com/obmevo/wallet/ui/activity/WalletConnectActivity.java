/*
 * Hosts a bundled WalletConnect web page in a hidden WebView and acts as the native side of its
 * bridge. When the page loads, the chosen wallet's encrypted keys are pushed in through
 * UllaWeb.getWallet, and a scanned or launched "wc:" URI is handed over through UllaWeb.getUri.
 * The page calls back into WalletConnectClient, exposed as UllaClient, which parses each proposal
 * or request JSON and opens a full-screen dialog; the user's choice goes back to the page through
 * the matching onApprove or onReject script. The fields walletDataDB, curChainId,
 * sessionProposalModal and walletConnectDB are shared by these dialogs, so a proposal must have
 * arrived before showConnected can read it. Saved connections are reloaded from the database on
 * every resume and can be opened or swiped away.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyLog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.WalletConnectDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletConnectHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.eth.utils.BalanceUtils;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.ui.adapter.SelectChainAdapter;
import com.obmevo.wallet.ui.adapter.WalletConnectAdapter;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.ThemeTypes;
import com.obmevo.wallet.utils.TimeUtils;
import com.obmevo.wallet.walletconnect.SwitchChainLitsener;
import com.obmevo.wallet.walletconnect.WCDetailActivity;
import com.obmevo.wallet.webview.WowWebClient;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.web3j.utils.Numeric;

import timber.log.Timber;

public class WalletConnectActivity extends BaseAppActivity {

    // request code for the QR scan screens
    private static final int SCAN_CODE_REQUEST_CODE = 201;

    // bundled page that receives the wallet data
    private static final String CONNECT_PAGE_BASE = "file:///android_asset/h5/connect/";

    /**
     * Button on the empty-state panel. It resets the chain to 1 and asks for camera permission
     * before opening the scanner.
     */
    TextView newConnect;

    /**
     * Bridge to the bundled connect page. Every wallet hand-off, URI, approval and rejection
     * passes through evaluateJavascript on this view.
     */
    WebView walletWeb;
    /**
     * URI passed in by start(), read once in initData. When it is not empty, message 101 sends it
     * to the page five seconds after the second wallet hand-off.
     */
    String getQRCode;
    /**
     * Raw JSON of the last session proposal from the page. showConnected parses it again for the
     * DApp name, URL and icon, so it must be set before that method runs.
     */
    String sessionProposalModal;
    /**
     * Wallet whose keys, name and address are used right now. It starts as the ETH wallet, or the
     * current wallet when there is no ETH wallet, and showConnectDialog and the chain switch
     * replace it.
     */
    WalletDataDB walletDataDB;
    /**
     * TRX wallet, or null when the user has none. When it is null, trxPrivateKey is left out of
     * the page JSON and a tron proposal stays on the EVM wallet.
     */
    WalletDataDB trxWalletDataDB;
    /**
     * Two panels, and the code always shows exactly one of them: the scan prompt or the summary of
     * the live connection.
     */
    LinearLayout newConnect_ll, connected_ll;
    RecyclerView connect_list;
    WalletConnectAdapter connectAdapter;
    /**
     * Backing list for connectAdapter. It is replaced on each resume and trimmed in place when a
     * row is deleted, so adapter positions and list indexes stay aligned.
     */
    List<WalletConnectDB> walletConnectDBS = new ArrayList<>();
    /**
     * Record built by showConnectDialog for the proposal on screen. It is written to the database
     * only when the user taps connect.
     */
    WalletConnectDB walletConnectDB;
    /**
     * Counts the wallet hand-offs made from onPageFinished. A getWallet callback that reads 2
     * resets it to 0 and hides the loading dialog.
     */
    int num = 0;

    /**
     * Chain chosen for the connection. 1, 56 and 137 map to the ETH, BNB and MATIC wallets and -1
     * maps to TRX; showConnected falls back to ETH for any other value.
     */
    int curChainId = 1;

    /**
     * Opens this screen with an optional URI in the "uri" extra, which initData reads into
     * getQRCode. Example: start(ctx, null) opens the screen with nothing to pair, so no timed
     * getUri call is made.
     */
    public static void start(Context context, String qrCode) {
        Intent intent = new Intent(context, WalletConnectActivity.class);
        intent.putExtra("uri", qrCode);
        context.startActivity(intent);
    }

    /**
     * Only delegates to the base class; views are bound in initView and the WebView is set up in
     * initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Binds the views and starts in the empty state; showConnected and showNewConnect switch
        // the two panels later.
        newConnect = findViewById(R.id.newConnect);
        walletWeb = findViewById(R.id.walletWeb);
        newConnect_ll = findViewById(R.id.newConnect_ll);
        connected_ll = findViewById(R.id.connected_ll);
        connect_list = findViewById(R.id.connect_list);
        connected_ll.setVisibility(View.GONE);
        newConnect_ll.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the database on every resume, so a connection changed or removed in
        // WCDetailActivity is reflected on return. The adapter and its listener are rebuilt with
        // the new list each time.
        walletConnectDBS = WalletConnectHelper.getAllConnected();
        connect_list.setLayoutManager(new LinearLayoutManager(this));
        connectAdapter = new WalletConnectAdapter(walletConnectDBS);
        connectAdapter.setSwipe(true);
        connect_list.setAdapter(connectAdapter);
        // Only taps on the row body and on the swipe-revealed right view reach the child listener
        // below.
        connectAdapter.addChildClickViewIds(R.id.content, R.id.right);
        connectAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a position past the end of the list, for example a click arriving
                // for a row that was just removed.
                if (walletConnectDBS != null && position < walletConnectDBS.size()) {
                    if (view.getId() == R.id.content) {
                        Intent intent = new Intent(WalletConnectActivity.this,
                                WCDetailActivity.class);
                        intent.putExtra("wcdb", walletConnectDBS.get(position));
                        startActivity(intent);
                    } else if (view.getId() == R.id.right) {
                        // Deletes the database row first, then drops the same index from the list
                        // and animates it out. Removing from the list before the lookup would hand
                        // the wrong row to deleteConnected.
                        WalletConnectHelper.deleteConnected(walletConnectDBS.get(position));
                        walletConnectDBS.remove(position);
                        connectAdapter.notifyItemRemoved(position);
                    }

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled scan comes back without data and is
        // ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case SCAN_CODE_REQUEST_CODE:
                        // The native button's Zxing scanner and the page's scanCode scanner both
                        // report under request code 201, with the text in the "qrCode" extra.
                        String qrCode = data.getStringExtra("qrCode");
                        if (TextUtils.isEmpty(qrCode)) {
                            return;
                        }
                        // The tests run in order, so text holding both "@1" and "@2" goes to the
                        // v1 screen. Example: "wc:ab@2?x" fails the first test and reaches the web
                        // branch; text without "wc:" is only logged.
                        if (qrCode.contains("wc:") && qrCode.contains("@1")) {
                            WalletConnectV1Activity.start(WalletConnectActivity.this,
                                    qrCode, 0);
                        } else if (qrCode.contains("wc:") && qrCode.contains("@2")) {
                            try {
                                // The URI is wrapped as {"uri": ...} and passed to the page as a
                                // single-quoted string for it to parse.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("uri", qrCode);
                                // escaped so the value cannot leave the quoted JS string
                                String json = jsonObject.toString().replace("'", "\\'");
                                Timber.v("javascript:UllaWeb.getUri " + " === " + json);
                                walletWeb.evaluateJavascript("javascript:UllaWeb.getUri('" + json + "')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        Timber.v("javascript:UllaWeb.getUri ===== " + s);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Logs a message meaning "invalid QR code"; nothing is shown to the
                            // user.
                            EasyLog.print("无效二维码");
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void initData() {
        // Prefers the ETH wallet so EVM proposals start with it, and falls back to the current
        // wallet when no ETH wallet exists.
        WalletDataDB wdb = WalletDBHelper.getWalletsByUserIdMainName("ETH");
        if (wdb == null) {
            walletDataDB = WalletDBHelper.getWalletCurrent();
        } else {
            walletDataDB = wdb;
        }
        trxWalletDataDB = WalletDBHelper.getWalletsByUserIdMainName("TRX");
        getQRCode = getIntent().getStringExtra("uri");

        newConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new scan always starts on chain 1 until a proposal or a chain switch changes
                // it.
                curChainId = 1;
                requsetCameralPermission();
            }
        });
        walletWeb.getSettings().setUseWideViewPort(true);
        walletWeb.getSettings().setLoadWithOverviewMode(true);
        walletWeb.getSettings().setSupportZoom(false);
        walletWeb.getSettings().setBuiltInZoomControls(false);
        walletWeb.getSettings().setDisplayZoomControls(false);
        walletWeb.getSettings().setJavaScriptEnabled(true);
        walletWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        walletWeb.getSettings().setTextZoom(100);
        walletWeb.getSettings().setDomStorageEnabled(true);
        walletWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        walletWeb.getSettings().setAllowUniversalAccessFromFileURLs(true);
        walletWeb.getSettings().setAllowFileAccess(true);
        walletWeb.getSettings().setAllowFileAccessFromFileURLs(true);
        // The loading dialog stays up until a getWallet callback reads num as 2.
        showDialog();
        walletWeb.setWebViewClient(new WowWebClient() {
            /**
             * 开始加载页面时调用
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Only pages under the bundled connect folder receive wallet data; any other URL
                // returns before the JSON is built.
                if (!isConnectPage(url)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Puts the encrypted private key and mnemonic of walletDataDB into the JSON.
                    // The page receives the same data on page start and again on page finish.
                    jsonObject.put("privateKey", walletDataDB.getEncryptPrivate());
                    jsonObject.put("mnemonic", walletDataDB.getEncryptMnemonic());
                    if (trxWalletDataDB != null) {
                        jsonObject.put("trxPrivateKey", trxWalletDataDB.getEncryptPrivate());
                    }

                    String json = jsonObject.toString();
                    // The JSON goes in as an object literal and num is not incremented, so this
                    // callback hides the dialog only if onPageFinished has already raised num to
                    // 2.
                    walletWeb.evaluateJavascript("javascript:UllaWeb.getWallet(" + json + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Timber.v("javascript:UllaWeb.getWallet ===== " + s);
                            if (num == 2) {
                                num = 0;
                                hideDialog();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Same folder filter as onPageStarted, so finish events from other pages neither
                // send keys nor move the counter.
                if (!isConnectPage(url)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("privateKey", walletDataDB.getEncryptPrivate());
                    jsonObject.put("mnemonic", walletDataDB.getEncryptMnemonic());
                    if (trxWalletDataDB != null) {
                        jsonObject.put("trxPrivateKey", trxWalletDataDB.getEncryptPrivate());
                    }

                    String json = jsonObject.toString();
                    Timber.v("javascript:UllaWeb.getWallet " + " url === " + url);
                    // The counter is incremented before the call, so the callback sees the count
                    // that includes this load. Example: the first finish sets num to 1 and its
                    // callback does nothing; the second sets 2, and its callback resets num to 0
                    // and hides the dialog.
                    num++;
                    walletWeb.evaluateJavascript("javascript:UllaWeb.getWallet('" + json + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Timber.v("javascript:UllaWeb.getWallet ===== " + s);
                            if (num == 2) {
                                num = 0;
                                hideDialog();
                                // With a launch URI, the dialog is shown again and message 101 is
                                // queued for five seconds later to hand the URI to the page.
                                if (StringCheckUtil.isNotEmpty(getQRCode)) {
                                    showDialog();
                                    mHandler.sendEmptyMessageDelayed(101, 5000);

                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // One bridge instance serves the page for the whole life of this screen.
        WalletConnectClient connectClient = new WalletConnectClient();
        // The chrome client passes alerts on to the default handling.
        walletWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });
        // Page scripts reach the @JavascriptInterface methods of WalletConnectClient under the
        // name UllaClient.
        walletWeb.addJavascriptInterface(connectClient, "UllaClient");
        // Loading index.html fires onPageStarted and onPageFinished above, which push the wallet
        // into the page.
        walletWeb.loadUrl("file:///android_asset/h5/connect/index.html");
    }

    /**
     * Accepts only URLs under the connect asset folder that contain no "..". Example:
     * ".../h5/connect/index.html" passes, while ".../h5/connect/../x.html", any http URL and null
     * all fail.
     */
    private static boolean isConnectPage(String url) {
        return url != null && url.startsWith(CONNECT_PAGE_BASE) && !url.contains("..");
    }

    /**
     * 请求相机权限
     */
    private void requsetCameralPermission() {
        //相机权限
        String permisson[];
        // From API 33 on, READ_MEDIA_IMAGES is requested along with the camera; earlier releases
        // ask for WRITE_EXTERNAL_STORAGE instead.
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel > 32) {
            permisson = new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"};

        } else {
            permisson = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }
        XXPermissions.with(this)
                .permission(permisson)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // The scanner opens only when every requested permission was granted; a
                        // partial grant shows a notice instead.
                        if (allGranted) {
                            startActivityForResult(new Intent(WalletConnectActivity.this, ScanCodeQuickZxingActivity.class)
                                    .putExtra("requestCode", SCAN_CODE_REQUEST_CODE), SCAN_CODE_REQUEST_CODE);
                        } else {
                            toast(getString(R.string.str_permisson_no_notice));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // When the user chose not to be asked again, a different notice is shown
                        // than for a plain denial.
                        if (doNotAskAgain) {
                            toast(R.string.str_scan_permisson_notice);
                        } else {
                            toast(getString(R.string.str_permisson_no_notice));
                        }
                    }
                });
    }

    /**
     * Methods called from the page's JavaScript. Each receives a JSON string and either opens a
     * native dialog or returns without action.
     */
    private class WalletConnectClient {

        @android.webkit.JavascriptInterface
        public void scanCode(String qrCode) {

            //获取二维码
            Intent intent = new Intent(WalletConnectActivity.this, ScanCodeQuickActivity.class);
            intent.putExtra("requestCode", SCAN_CODE_REQUEST_CODE);
            startActivityForResult(intent, SCAN_CODE_REQUEST_CODE);
        }

        /**
         * 提案请求
         *
         * @param jsonStr
         */
        @JavascriptInterface
        public void SessionProposalModal(String jsonStr) {
            // Stored before parsing, so showConnected can read the whole proposal after approval.
            sessionProposalModal = jsonStr;
            try {
                // Only proposal.params is passed to the dialog. A missing key throws
                // JSONException, which is rethrown unchecked.
                JSONObject proposalObject = new JSONObject(jsonStr);
                JSONObject propoObjct = proposalObject.getJSONObject("proposal");
                JSONObject paramsObject = propoObjct.getJSONObject("params");
                showConnectDialog(paramsObject.toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }



        @JavascriptInterface
        public void connectErr(String err) {
        }

        /**
         * 账户认证
         *
         * @param jsonStr
         */
        @JavascriptInterface
        public void AuthRequestModal(String jsonStr) {
        }

        /**
         * 交易签名
         *
         * @param jsonStr
         */
        @JavascriptInterface
        public void SessionSignModal(String jsonStr) {
            // Type 1 selects the EVM layout of the sign dialog and the SessionSignModal answer
            // scripts.
            showRequestDialog(jsonStr, 1);
        }

        /**
         * 交易请求
         *
         * @param jsonStr
         */
        @JavascriptInterface
        public void SessionSendTransactionModal(String jsonStr) {
            // Routes by method name. A method containing "signTransaction" opens the sign dialog
            // as type 1, one containing "sendTransaction" opens the transaction dialog, and any
            // other method is dropped.
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject requestEvenObj = jsonObject.getJSONObject("requestEvent");
                JSONObject paramsObject = requestEvenObj.getJSONObject("params");
                String methodStr = paramsObject.getJSONObject("request").getString("method");
                // Example: "eth_sendTransaction" fails this test and opens showTransDialog;
                // "eth_signTransaction" matches here first.
                if (methodStr.contains("signTransaction")) {
                    showRequestDialog(jsonStr, 1);
                } else if (methodStr.contains("sendTransaction")) {
                    showTransDialog(jsonStr);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }

        /**
         * 交易请求：Trx 特殊请求
         *
         * @param jsonStr
         */
        @JavascriptInterface
        public void SessionSignTronModal(String jsonStr) {
            // Unlike the other handlers, this one prints parse failures and returns instead of
            // throwing.
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject requestEvenObj = jsonObject.getJSONObject("requestEvent");
                JSONObject paramsObject = requestEvenObj.getJSONObject("params");
                JSONObject requestObj = paramsObject.getJSONObject("request");
                String method = requestObj.getString("method");
                // Matches case-insensitively: tron_signMessage becomes type 3 and
                // tron_signTransaction becomes type 2; an empty or other method opens nothing.
                if (!TextUtils.isEmpty(method)) {
                    if (method.equalsIgnoreCase("tron_signMessage")) {
                        showRequestDialog(jsonStr, 3);
                    } else if (method.equalsIgnoreCase("tron_signTransaction")) {
                        showRequestDialog(jsonStr, 2);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        /**
         * 交易请求：TypedDataModal
         *
         * @param jsonStr
         */
        @JavascriptInterface
        public void SessionSignTypedDataModal(String jsonStr) {
        }

        /**
         * 不支持的事件
         *
         * @param jsonStr
         */
        @JavascriptInterface
        public void SessionUnsuportedMethodModal(String jsonStr) {
        }

        /**
         * 交易请求：SignCosmosModal
         *
         * @param jsonStr
         */
        @JavascriptInterface
        public void SessionSignCosmosModal(String jsonStr) {
        }

        /**
         * 交易请求：SignNearModal
         *
         * @param jsonStr
         */
        @JavascriptInterface
        public void SessionSignNearModal(String jsonStr) {
        }

        /**
         * 交易请求：SignSolanaModal
         *
         * @param jsonStr
         */
        @JavascriptInterface
        public void SessionSignSolanaModal(String jsonStr) {
        }

        /**
         * 交易请求：SignPolkadotModal
         *
         * @param jsonStr
         */
        @JavascriptInterface
        public void SessionSignPolkadotModal(String jsonStr) {
        }

        /**
         * 交易请求：SignElrondModal
         *
         * @param jsonStr
         */
        @JavascriptInterface
        public void SessionSignElrondModal(String jsonStr) {
        }
    }

    /**
     * 加载提案
     */
    private void showConnectDialog(String jsonObjectStr) {
        //加载授权
        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.walletconnect_connect_layout) {
            // Fills the proposal dialog from proposer.metadata and builds walletConnectDB. The
            // dialog's buttons send the user's choice back to the page.
            @Override
            public void onBind(FullScreenDialog dialog, View v) {

                TextView app_name = v.findViewById(R.id.app_name);
                TextView app_dec = v.findViewById(R.id.app_dec);
                TextView btn_connect = v.findViewById(R.id.btn_connect);
                TextView walletNameTv = v.findViewById(R.id.walletNameTv);
                TextView walletAddress = v.findViewById(R.id.walletAddress);
                TextView reject_session = v.findViewById(R.id.reject_session);
                LinearLayout switch_chain = v.findViewById(R.id.switch_chain);
                String logoUrl = "";
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObjectStr);
                    JSONObject propoObjct = jsonObject1.getJSONObject("proposer");
                    JSONObject metaDataObject = propoObjct.getJSONObject("metadata");
                    JSONObject requirednameObj = jsonObject1.getJSONObject("requiredNamespaces");
                    // A proposal that requires a "tron" namespace switches to the TRX wallet and
                    // chain -1, but only when a TRX wallet exists. Otherwise the chain becomes 1
                    // with the ETH wallet, and the current wallet is kept if there is no ETH
                    // wallet.
                    if (requirednameObj.has("tron") && trxWalletDataDB != null) {
                        walletDataDB = trxWalletDataDB;
                        curChainId = -1;
                    } else {
                        curChainId = 1;
                        WalletDataDB wdb = WalletDBHelper.getWalletsByUserIdMainName("ETH");
                        if (wdb != null) {
                            walletDataDB = wdb;
                        }

                    }
                    // Only the first icon is used; when there is none, the logo URL stays empty.
                    JSONArray logoArray = metaDataObject.optJSONArray("icons");
                    if (logoArray != null && logoArray.length() > 0) {
                        logoUrl = logoArray.getString(0);
                    }
                    // The address shown is that of the wallet chosen just above.
                    walletAddress.setText(walletDataDB.getAddress());
                    app_name.setText(metaDataObject.optString("name") + getString(R.string.str_connect_wallet));
                    app_dec.setText(metaDataObject.optString("description"));
                    walletConnectDB = new WalletConnectDB();
                    // Every connection made on this screen is stored as version 1.
                    walletConnectDB.setVersion(1);
                    walletConnectDB.setDapp_name(metaDataObject.optString("name"));
                    walletConnectDB.setConnectTime(TimeUtils.millis2String(System.currentTimeMillis(),
                            "MM-dd HH:mm"));
                    walletConnectDB.setDapp_icon(logoUrl);
                    walletConnectDB.setDapp_url(metaDataObject.optString("url"));
                    // The pairing topic tells this connection apart when one row is deleted.
                    walletConnectDB.setTopic(jsonObject1.optString("pairingTopic", jsonObject1.optString("id")));
                    walletConnectDB.setDec(metaDataObject.optString("description"));
                    // Ties the record to the chosen wallet through its create tag.
                    walletConnectDB.setUserId(walletDataDB.getCreateTag());
                    walletConnectDB.setcChainId(curChainId);


                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                // The chain row starts disabled; the listener below maps the picked coin to a
                // chain and a wallet.
                switch_chain.setEnabled(false);
                switch_chain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //切换链选择
                        showChainList(new SwitchChainLitsener() {
                            @Override
                            public void onSwitchChain(CoinManageDB coinManageDB) {
                                // Example: a coin whose main name is "bnb" sets 56 and loads the
                                // BNB wallet. A main name outside the four leaves curChainId
                                // unchanged, and the switch reloads the wallet for that earlier
                                // chain.
                                if (coinManageDB.getMainName().equalsIgnoreCase("ETH")) {
                                    curChainId = 1;
                                } else if (coinManageDB.getMainName().equalsIgnoreCase("BNB")) {
                                    curChainId = 56;
                                } else if (coinManageDB.getMainName().equalsIgnoreCase("MATIC")) {
                                    curChainId = 137;
                                } else if (coinManageDB.getMainName().equalsIgnoreCase("TRX")) {
                                    curChainId = -1;
                                }
                                switch (curChainId) {
                                    case 1:
                                        walletDataDB = WalletDBHelper.getWalletByMainNet("ETH");
                                        break;
                                    case 56:
                                        walletDataDB = WalletDBHelper.getWalletByMainNet("BNB");
                                        break;
                                    case 137:
                                        walletDataDB = WalletDBHelper.getWalletByMainNet("MATIC");
                                        break;
                                    case -1:
                                        walletDataDB = WalletDBHelper.getWalletByMainNet("TRX");
                                        break;
                                }
                                // Keeps the unsaved record's chain in step with the switch.
                                walletConnectDB.setcChainId(curChainId);
                                //加载钱包名字
                                String walletName = GlobalHelper.getWalletName(walletDataDB.getCreateTag(),
                                        AppApplication.getInstance().getString(R.string.str_main_wallet) + "1");
                                walletNameTv.setText(walletName);
                                walletAddress.setText(walletDataDB.getAddress());
                            }
                        });
                    }
                });
                btn_connect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // LitePal's saveOrUpdate updates rows whose dapp_name matches and inserts
                        // a new one when none does, so reconnecting to the same DApp reuses its
                        // row.
                        walletConnectDB.saveOrUpdate("dapp_name = ?", walletConnectDB.getDapp_name());

                        walletWeb.evaluateJavascript("javascript:UllaWeb.SessionProposalModal.onApprove()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                Timber.v("javascript:UllaWeb.SessionProposalModal.onApprove ===== " + s);
                            }
                        });
                        // Switches to the connected panel right away, without waiting for the page
                        // to confirm the approval.
                        showConnected();
                        dialog.dismiss();
                    }
                });
                reject_session.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rejecting resets the chain to 1, but walletDataDB keeps whichever wallet
                        // the proposal selected.
                        curChainId = 1;
                        walletWeb.evaluateJavascript("javascript:UllaWeb.SessionProposalModal.onReject()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                Timber.v("javascript:UllaWeb.SessionProposalModal.onApprove ===== " + s);
                            }
                        });
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 选择链
     */
    private void showChainList(SwitchChainLitsener switchChainLitsener) {
        // Main coins are loaded once per dialog, and the search box filters this list in memory.
        List<CoinManageDB> coinList = CoinManageDBHelper.getAllMainCoin();
        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.chain_list_dialog_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                ImageView back = v.findViewById(R.id.back);
                EditText search = v.findViewById(R.id.search);
                LinearLayout chain_root = v.findViewById(R.id.chain_root);
                RecyclerView chain_list = v.findViewById(R.id.chain_list);
                LinearLayout chain_ll = v.findViewById(R.id.chain_ll);
                // In dark mode both the root and the list area get dark backgrounds; light mode
                // sets only the root to white.
                if (ThemeTypes.isDarkMode(WalletConnectActivity.this)) {
                    chain_root.setBackground(getDrawable(R.color.color_333));
                    chain_ll.setBackground(getDrawable(R.color.color_444));
                } else {
                    chain_root.setBackground(getDrawable(R.color.white));
                }
                chain_list.setLayoutManager(new LinearLayoutManager(WalletConnectActivity.this));
                SelectChainAdapter selectChainAdapter = new SelectChainAdapter(coinList,
                        ThemeTypes.isDarkMode(WalletConnectActivity.this));
                chain_list.setAdapter(selectChainAdapter);
                selectChainAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // Passes the tapped coin to the caller's listener, then closes the picker.
                        CoinManageDB model = (CoinManageDB) adapter.getItem(position);
                        switchChainLitsener.onSwitchChain(model);
                        dialog.dismiss();
                    }
                });
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }


                    @Override
                    public void afterTextChanged(Editable s) {
                        // Keeps coins whose chain name contains the query, ignoring case; for
                        // example "ma" matches a chain named "Matic". Empty text restores the full
                        // list.
                        List<CoinManageDB> filteredList = new ArrayList<>();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (s != null && !TextUtils.isEmpty(s.toString())) {
                                for (CoinManageDB coinManageDB : coinList) {
                                    if (coinManageDB.getChainName().toUpperCase().contains(s.toString().toUpperCase())) {
                                        filteredList.add(coinManageDB);
                                    }
                                }
                            } else {
                                filteredList = coinList;
                            }
                        }
                        selectChainAdapter.setData(filteredList);
                    }


                });

            }
        }).setRadius(20);

    }

    /**
     * 显示连接成功状态
     */
    private void showConnected() {
        // Shows the summary panel. The wallet name comes from walletDataDB, the coin and address
        // come from curChainId, and the DApp details come from sessionProposalModal.
        connected_ll.setVisibility(View.VISIBLE);
        newConnect_ll.setVisibility(View.GONE);
        ImageView dapp_icon = findViewById(R.id.dapp_icon);
        TextView dapp_name = findViewById(R.id.dapp_name);
        TextView dapp_url = findViewById(R.id.dapp_url);
        TextView dapp_time = findViewById(R.id.dapp_time);
        TextView wallet_name = findViewById(R.id.wallet_name);
        ImageView coin_img = findViewById(R.id.coin_img);
        TextView coin_name = findViewById(R.id.coin_name);
        TextView coin_address = findViewById(R.id.coin_address);
        TextView disconnect = findViewById(R.id.disconnect);
        String wName = GlobalHelper.getWalletName(walletDataDB.getCreateTag(),
                AppApplication.getInstance().getString(R.string.str_main_wallet) + "1");
        wallet_name.setText(wName);
        CoinManageDB coinManageDB = null;
        WalletDataDB wdb = null;
        // Picks the coin icon and wallet address by chain, with ETH used for any unknown id.
        switch (curChainId) {
            case 1:
                coinManageDB = CoinManageDBHelper.getSelectToken("ETH");
                wdb = WalletDBHelper.getWalletsByUserIdMainName("ETH");
                break;
            case 56:
                coinManageDB = CoinManageDBHelper.getSelectToken("BNB");
                wdb = WalletDBHelper.getWalletsByUserIdMainName("BNB");
                break;
            case 137:
                coinManageDB = CoinManageDBHelper.getSelectToken("MATIC");
                wdb = WalletDBHelper.getWalletsByUserIdMainName("MATIC");
                break;
            case -1:
                coinManageDB = CoinManageDBHelper.getSelectToken("TRX");
                wdb = WalletDBHelper.getWalletsByUserIdMainName("TRX");
                break;
            default:
                coinManageDB = CoinManageDBHelper.getSelectToken("ETH");
                wdb = WalletDBHelper.getWalletsByUserIdMainName("ETH");
                break;

        }
        CoinManageDB finalCoinManageDB = coinManageDB;
        WalletDataDB finalWdb = wdb;
        // The coin icon and name are set on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalCoinManageDB != null) {
                    GlideApp.with(getContext())
                            .load(finalCoinManageDB.getIcon())
                            .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                            .into(coin_img);
                    coin_name.setText(finalCoinManageDB.getCoinFullName());
                }
                if (finalWdb != null) {
                    coin_address.setText(finalWdb.getAddress());
                }
            }
        });

        try {
            // Parses the stored proposal again at the same path used by SessionProposalModal; a
            // missing key is rethrown unchecked.
            JSONObject jsonObject1 = new JSONObject(sessionProposalModal);
            JSONObject propoObjct = jsonObject1.getJSONObject("proposal");
            JSONObject paramObj = propoObjct.getJSONObject("params");

            JSONObject proporsMetaObj = paramObj.getJSONObject("proposer");
            JSONObject metaDataObject = proporsMetaObj.getJSONObject("metadata");
            dapp_name.setText(metaDataObject.optString("name"));
            dapp_url.setText(metaDataObject.optString("url"));
            // The time shown is when this panel is drawn, not when the record was saved.
            dapp_time.setText(TimeUtils.millis2String(System.currentTimeMillis(), "MM-dd HH:mm"));
            String logoUrl = "";
            JSONArray logoArray = metaDataObject.optJSONArray("icons");
            if (logoArray != null && logoArray.length() > 0) {
                logoUrl = logoArray.getString(0);
            }
            String finalLogo = logoUrl;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GlideApp.with(getContext())
                            .load(finalLogo)
                            .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                            .into(dapp_icon);
                }
            });
            disconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disconnect asks the page to delete the session and returns to the scan panel
                    // once the script call returns.
                    walletWeb.evaluateJavascript("javascript:UllaWeb.onDeleteSession()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Timber.v("javascript:UllaWeb.SessionProposalModal.onApprove ===== " + s);
                            showNewConnect();
                        }
                    });

                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * 显示初始状态
     */
    private void showNewConnect() {
        // Restores the starting state that initView sets.
        connected_ll.setVisibility(View.GONE);
        newConnect_ll.setVisibility(View.VISIBLE);
    }

    /**
     * 加载请求签名
     *
     * @param paramsObjectStr
     */
    private void showRequestDialog(String paramsObjectStr, int t) {
        // The integer t selects how the request is read and answered: 1 for EVM signing, 2 for a
        // tron transaction and 3 for a tron message.
        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.walletconnect_request_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                TextView btn_connect = v.findViewById(R.id.btn_connect);
                TextView reject_session = v.findViewById(R.id.reject_session);
                TextView request_app = v.findViewById(R.id.request_app);
                TextView wallet_tv = v.findViewById(R.id.wallet);
                TextView address_tv = v.findViewById(R.id.address);
                TextView signTxt_tv = v.findViewById(R.id.signTxt);

                try {
                    JSONObject jsonObject1 = new JSONObject(paramsObjectStr);
                    JSONObject requestObject = jsonObject1.getJSONObject("requestEvent");
                    JSONObject params_object = requestObject.getJSONObject("params");
                    JSONObject requestJson = params_object.getJSONObject("request");
                    switch (t) {
                        case 1:
                            JSONArray params_array = requestJson.getJSONArray("params");
                            if (params_array.length() > 0) {
                                // optJSONObject returns null when the first element is a string,
                                // which selects the string-array branch. Example: personal_sign
                                // with ["0xaa","0xbb"] shows 0xaa as the message and 0xbb as the
                                // address.
                                JSONObject addressObj = params_array.optJSONObject(0);
                                if (addressObj != null) {
                                    String address = addressObj.getString("from");
                                    address_tv.setText(address);
                                    signTxt_tv.setText(addressObj.toString());
                                } else {
                                    // personal_sign sends the message, then the address, as strings;
                                    // eth_sign and eth_signTypedData send the address first
                                    boolean addressFirst = !"personal_sign".equals(requestJson.optString("method"));
                                    signTxt_tv.setText(params_array.optString(addressFirst ? 1 : 0));
                                    address_tv.setText(params_array.optString(addressFirst ? 0 : 1));
                                }
                            }
                            break;
                        case 2:
                            // A tron transaction is read at
                            // params.transaction.transaction.raw_data.contract[0].parameter.value.
                            // The dialog shows its "data" field, or the whole value object when
                            // there is no "data".
                            JSONObject params_object2 = requestJson.getJSONObject("params");
                            JSONObject transactionObj = params_object2.getJSONObject("transaction");
                            JSONObject transactionObj1 = transactionObj.getJSONObject("transaction");
                            JSONObject raw_data = transactionObj1.getJSONObject("raw_data");
                            JSONArray contractArray = raw_data.getJSONArray("contract");
                            if (contractArray.length() > 0) {
                                JSONObject contractObj = contractArray.getJSONObject(0);
                                JSONObject dataObj = contractObj.getJSONObject("parameter");
                                JSONObject valueObj = dataObj.getJSONObject("value");
                                String data = valueObj.optString("data", valueObj.toString());
                                signTxt_tv.setText(data);
                            }
                            // The address is read even when the contract array is empty, and a
                            // missing address fails the whole binding.
                            String address = params_object2.getString("address");
                            address_tv.setText(address);
                            break;
                        case 3:
                            JSONObject params_object3 = requestJson.getJSONObject("params");
                            String address3 = params_object3.getString("address");
                            address_tv.setText(address3);
                            signTxt_tv.setText(params_object3.getString("message"));
                            break;
                    }
                    // The DApp name is read from requestSession.peer.metadata.name; a missing key
                    // is rethrown unchecked, and the dialog is not finished.
                    JSONObject requestJsonObject = new JSONObject(paramsObjectStr);

                    JSONObject requestSession = requestJsonObject.getJSONObject("requestSession");
                    JSONObject peer = requestSession.getJSONObject("peer");
                    JSONObject metadata = peer.getJSONObject("metadata");
                    request_app.setText(metadata.getString("name"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // The wallet label is shaped "name(address)" from walletDataDB, using the
                // main-wallet string plus "1" as the default name.
                String wName = GlobalHelper.getWalletName(walletDataDB.getCreateTag(),
                        AppApplication.getInstance().getString(R.string.str_main_wallet) + "1") + "("
                        + walletDataDB.getAddress() + ")";
                wallet_tv.setText(wName);
                btn_connect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Types 2 and 3 both answer through SessionSignTronModal. Approving also
                        // shows the connected panel, which reads sessionProposalModal again.
                        switch (t) {
                            case 1:
                                walletWeb.evaluateJavascript("javascript:UllaWeb.SessionSignModal.onApprove()", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        Timber.v("javascript:UllaWeb.SessionSignModal.onApprove ===== " + s);
                                    }
                                });
                                break;
                            case 2:
                            case 3:
                                walletWeb.evaluateJavascript("javascript:UllaWeb.SessionSignTronModal.onApprove()", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        Timber.v("javascript:UllaWeb.SessionSignTronModal.onApprove ===== " + s);
                                    }
                                });
                                break;
                        }
                        showConnected();
                        dialog.dismiss();
                    }
                });
                reject_session.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rejecting only sends the answer and closes the dialog; the panels are
                        // left as they are.
                        switch (t) {
                            case 1:
                                walletWeb.evaluateJavascript("javascript:UllaWeb.SessionSignModal.onReject()", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        Timber.v("javascript:UllaWeb.SessionSignModal.onApprove ===== " + s);
                                    }
                                });
                                break;
                            case 2:
                            case 3:
                                walletWeb.evaluateJavascript("javascript:UllaWeb.SessionSignTronModal.onReject()", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        Timber.v("javascript:UllaWeb.SessionSignTronModal.onApprove ===== " + s);
                                    }
                                });
                                break;
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Shows a send-transaction request with the amount, its dollar value, the gas fee and the
     * total; confirm or reject goes back to the page.
     */
    private void showTransDialog(String jsonStr) {
        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.session_transaction_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                TextView transValueTv = v.findViewById(R.id.trans_amount);
                TextView transPriceTv = v.findViewById(R.id.trans_value);
                TextView reject_session = v.findViewById(R.id.reject_session);
                TextView btn_confirm = v.findViewById(R.id.btn_confirm);
                TextView coinInfoTv = v.findViewById(R.id.coin_info);
                TextView waletINfoTv = v.findViewById(R.id.wallet_info);
                TextView dapp_url = v.findViewById(R.id.dapp_url);
                TextView gasFeeTv = v.findViewById(R.id.gasFee);
                TextView maxTotlTv = v.findViewById(R.id.max_total);
                CoinManageDB coinManageDB = null;
                String nonce = "";
                String from = "";
                String to = "";
                String gasPrice = "";
                String value = "";
                String gas = "";
                String data = "";
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonStr);
                    JSONObject requestEvent = jsonObject1.getJSONObject("requestEvent");
                    JSONObject params = requestEvent.getJSONObject("params");

                    JSONObject request = params.getJSONObject("request");
                    JSONArray requestParams = request.getJSONArray("params");
                    // Only "eip155:1" looks up a price (the ETH token). For other chains
                    // coinManageDB stays null, so dollar values come out as 0 and the fee is
                    // labelled with walletDataDB's main net.
                    String chainId = params.getString("chainId");
                    if (chainId.equalsIgnoreCase("eip155:1")) {
                        coinManageDB = CoinManageDBHelper.getSelectToken("ETH");
                    }
                    if (requestParams.length() > 0) {
                        JSONObject requestJsob = requestParams.getJSONObject(0);
                        from = requestJsob.getString("from");
                        // Only from and value are always sent; a DApp names the gas limit "gas".
                        to = requestJsob.optString("to");
                        data = requestJsob.optString("data");
                        nonce = requestJsob.optString("nonce");
                        gasPrice = requestJsob.optString("gasPrice", "0x0");
                        gas = requestJsob.optString("gasLimit", requestJsob.optString("gas", "0x0"));
                        value = requestJsob.optString("value", "0x0");

                        // The value is in wei, often more than an int holds: shown in whole coins.
                        BigDecimal amount = BalanceUtils.weiToEth(Numeric.toBigInt(value));
                        // The amount is labelled with the main net of walletDataDB, not with the
                        // chain named in the request.
                        transValueTv.setText(FilterHelper.filterIndexDoubleValue(amount.toPlainString()) + walletDataDB.getMainNet());
                        // Example: a price of "2" and an amount of 3 give 6.0.
                        double totalPrice = Double.parseDouble(coinManageDB != null ? coinManageDB.getPrice() : "0") * amount.doubleValue();
                        transPriceTv.setText("≈ $" + FilterHelper.filterIndexDoubleValue(String.valueOf(totalPrice)));

                        // Long.decode reads "0x"-prefixed hex and plain decimal. Example: gasPrice
                        // "0x10" is 16 and gas "0x64" is 100, so 1600 wei is passed to weiToEth
                        // with 4.
                        BigInteger price = BigInteger.valueOf(Long.decode(gasPrice));
                        BigInteger inputLimit = BigInteger.valueOf(Long.decode(gas));

                        try {
                            String gasFee = BalanceUtils.weiToEth(price.multiply(inputLimit), 4);
                            double gasFeePrice = Double.parseDouble(gasFee) * Double.parseDouble(coinManageDB != null ? coinManageDB.getPrice() : "0");
                            String newGasPrice = gasFee + (coinManageDB != null ? coinManageDB.getTokenName() : walletDataDB.getMainNet()) + "\n" + "($" + FilterHelper.filterIndexDoubleValue(String.valueOf(gasFeePrice)) + ")";
                            gasFeeTv.setText(newGasPrice);
                            // The total is the plain double sum of value and fee in dollars,
                            // printed without the display filter used above.
                            maxTotlTv.setText("$" + (totalPrice + gasFeePrice));
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }

                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                // Confirm only tells the page to approve and closes the dialog; the panels are
                // left as they are.
                btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        walletWeb.evaluateJavascript("javascript:UllaWeb.SessionSendTransactionModal.onApprove()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                Timber.v("javascript:UllaWeb.SessionSignModal.onApprove ===== " + s);
                            }
                        });
                        dialog.dismiss();
                    }
                });
                reject_session.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        walletWeb.evaluateJavascript("javascript:UllaWeb.SessionSendTransactionModal.onReject()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                Timber.v("javascript:UllaWeb.SessionSignModal.onApprove ===== " + s);
                            }
                        });
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Created during field setup on the main thread, so messages are handled there. Only what 101
     * is acted on.
     */
    Handler mHandler = new Handler() {


        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    // Hides the dialog shown after the wallet hand-off, then sends the launch URI
                    // the same way a scanned "@2" code is sent.
                    hideDialog();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("uri", getQRCode);
                        // escaped so the value cannot leave the quoted JS string
                        String json = jsonObject.toString().replace("'", "\\'");
                        Timber.v("javascript:UllaWeb.getUri " + " === " + json);
                        walletWeb.evaluateJavascript("javascript:UllaWeb.getUri('" + json + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                Timber.v("javascript:UllaWeb.getUri ===== " + s);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Layout with both panels, the connection list and the WebView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_connect;
    }
}
