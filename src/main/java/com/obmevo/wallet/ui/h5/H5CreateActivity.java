/*
 * Runs the wallet-creation flow inside a web view that shows the app's bundled pages, with this
 * activity as the page's bridge callback. The page calls bridge methods to set a password, create,
 * validate or import a mnemonic, import a private key or check an address. Each such method keeps
 * the page's request JSON in a field and forwards the work to the bound SDKService. Results come
 * back as EventBus events whose numeric type picks the stored request, which is filled in and
 * posted back to the page with window.postMessage. When the page reports "creatend",
 * CreateWalletAddActivity takes over, and this activity finishes once that screen returns
 * RESULT_OK.
 */
package com.obmevo.wallet.ui.h5;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyLog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.H5DataHelper;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.service.SDKService;
import com.obmevo.wallet.ui.activity.CreateWalletAddActivity;
import com.obmevo.wallet.webview.WowWebClient;
import com.obmevo.wallet.webview.h5ClientCallback;
import com.obmevo.wallet.widget.H5WebView;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5CreateActivity extends BaseAppActivity implements h5ClientCallback{
    H5WebView  create_web;
    TextView web_url;
    String title;
    FullScreenDialog dialog;
    /**
     * Request object from the page's newMnemonic call; EventData reuses it as the reply envelope,
     * so it must be set before event 50006 arrives.
     */
    JSONObject newMnJSON;
    TitleBar title_bar;
    /**
     * Like newMnJSON, each of these holds the page's last request of one kind and becomes the
     * reply for its matching event type.
     */
    JSONObject importMnemonicJOSN;
    JSONObject validateMnemonic;
    JSONObject importPrivateKey;
    JSONObject isValidAddress;
    SDKService sdkService;
    /**
     * Maps each URL loaded in the main web view to the title that was current when it first
     * finished loading, so going back restores the right title.
     */
    Map<String, String> titleMap = new HashMap<>();
    long mTime = 0;
    /**
     * 1 when the user has no wallet yet; it picks the first page and is passed on as
     * isFromEmptyWalletLogin.
     */
    int isFirstCreateWallet;

    /**
     * Set by setIfBackup and passed to CreateWalletAddActivity as walletAfterCopy.
     */
    boolean afterCopy;

    public static void start(Context context){
        Intent intent = new Intent(context, H5CreateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().navigationBarColor(R.color.app_title_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before the layout is shown so the screen, which carries wallet secrets, cannot be
        // captured in screenshots or recordings or previewed in the recent-apps list.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        // Clears the entry stored under "creatmenc-menc" so a new flow starts without data saved
        // by an earlier run.
        H5DataHelper.deleteData("creatmenc-menc");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_create;
    }

    @Override
    protected void initView() {
        isRegistEvent = true;
        // Falls back to 1 when no value is stored, which means the first-wallet path.
        isFirstCreateWallet = getInt("isFirstCreateWallet",1);
        title_bar = findViewById(R.id.title_bar);
        create_web = findViewById(R.id.create_web);
        web_url = findViewById(R.id.web_url);

        // Makes this activity the handler for bridge calls made by pages in the main web view.
        create_web.inject(this);

        create_web.setWebViewClient(new WowWebClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The first finish of a URL records the title set most recently by getOpenPage; a
                // later finish of the same URL, for example after goBack, shows the recorded title
                // again.
                if (!titleMap.containsKey(url)) {
                    titleMap.put(url, title);
                } else {
                    title_bar.setTitle(titleMap.get(url));
                }

                // Reaching these pages clears the entries named here, so data saved by a later
                // step does not survive a restart of that step.
                if (url.contains("creat-menc")) {
                    H5DataHelper.deleteData("yzmenc-suimenc");
                    H5DataHelper.deleteData("yzmenc-sui");
                }

                if (url.contains("creat-one")) {
                    H5DataHelper.deleteData("creatmenc-menc");
                }
            }
        });

        // First wallet starts at the password page, with creattype=1 in the route; otherwise the
        // password is already set and the flow starts at creat-one.
        if (isFirstCreateWallet == 1){//首次创建钱包
            create_web.loadUrl(AppH5Manage.getInstance().h5MainAssets()+ "#/set-password-one?creattype=1");
            title_bar.setTitle(getString(R.string.str_set_pwd));
        }else{//已有钱包添加钱包
            create_web.loadUrl(AppH5Manage.getInstance().h5MainAssets()+"#/creat-one");
            title_bar.setTitle(getString(R.string.str_create_wallet_copy));
        }


    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // Back steps through the web view's history first and only leaves the activity from the
        // first page.
        if (create_web.canGoBack()){
            create_web.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventData(EventBusData eventBusData) {
        switch (eventBusData.getType()) {
            case 50006:
                try {
                    JSONObject dataJson = new JSONObject(eventBusData.getEventData());
                    // The page's own request object is turned into the reply; only this case adds
                    // a status field.
                    newMnJSON.put("api","newMnemonic");
                    newMnJSON.put("result",dataJson);
                    newMnJSON.put("status","success");
                    // the payload carries the new mnemonic, so only the api name is logged
                    EasyLog.print("postMessage===>(newMnemonic,'*')");

                    // Posting defers the script call until the current event dispatch has
                    // finished.
                    create_web.post(new Runnable() {
                        @Override
                        public void run() {
                            // The JSONObject's string form is a JSON literal, so it is spliced in
                            // as a JavaScript object; '*' lets the message through whatever the
                            // page's origin.
                            create_web.evaluateJavascript("window.postMessage(" + newMnJSON + ",'*')", new ValueCallback<String>() {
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
            case 50204:
                try {
                    JSONObject dataJson = new JSONObject(eventBusData.getEventData());
                    importMnemonicJOSN.put("api", "importMnemonic");
                    importMnemonicJOSN.put("result", dataJson);
                    create_web.post(new Runnable() {
                        @Override
                        public void run() {
                            create_web.evaluateJavascript("window.postMessage(" + importMnemonicJOSN + ",'*')", new ValueCallback<String>() {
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
            case 50205:
                try {
                    JSONObject dataJson = new JSONObject(eventBusData.getEventData());
                    importPrivateKey.put("api", "importPrivateKey");
                    importPrivateKey.put("result", dataJson);
                    create_web.post(new Runnable() {
                        @Override
                        public void run() {
                            create_web.evaluateJavascript("window.postMessage(" + importPrivateKey + ",'*')", new ValueCallback<String>() {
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
            case 50014:
                try {
                    JSONObject dataJson = new JSONObject(eventBusData.getEventData());
                    validateMnemonic.put("api", "validateMnemonic");
                    validateMnemonic.put("result", dataJson);
                    create_web.post(new Runnable() {
                        @Override
                        public void run() {
                            create_web.evaluateJavascript("window.postMessage(" + validateMnemonic + ",'*')", new ValueCallback<String>() {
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
            case 50015:
                try {
                    // put returns the same object, so both fields are set on the stored request in
                    // one chain.
                    isValidAddress.put("api", "isValidAddress").put("result", new JSONObject(eventBusData.getEventData()));
                    create_web.post(() -> create_web.evaluateJavascript("window.postMessage(" + isValidAddress + ",'*')", null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bind made in onResume.
        unbindService(SDKserviceConnection);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTime = System.currentTimeMillis();
        // WebView timers are shared by every web view in the process, so this resumes them for all
        // of them.
        if (create_web != null) create_web.resumeTimers();
        Intent intent = new Intent(this, SDKService.class);
        // Binding on each resume gets the service connected; onServiceConnected then stores it and
        // hands it to the web view.
        bindService(intent, SDKserviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void getOpenPage(String data) {
        try {
            JSONObject conObj = new JSONObject(data);
            int type = conObj.getInt("type");
            String url = conObj.getString("url");
            // The view work below is moved to the main thread, whatever thread the bridge call
            // arrives on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Appends every requested URL, one per line, to the web_url text view.
                    web_url.setText(web_url.getText()+"\r\n"+url);
                    switch (type){
                        case 0://外部链接
                            showDialog(url);
                            break;
                        // Type 1 is a route inside the bundled pages: "#/creat-menc" loads as
                        // h5MainAssets() + "#/creat-menc". The title is set first so
                        // onPageFinished records it for that URL.
                        case 1:
                            if (conObj.has("pageTitle")) {
                                try {
                                    title = conObj.getString("pageTitle");
                                    title_bar.setTitle(title);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                            create_web.loadUrl(AppH5Manage.getInstance().h5MainAssets() + url);
                            break;
                        case 2:
                            try {
                                String name = conObj.getString("name");
                                if (name.equalsIgnoreCase("creatend")) {//创建完成
                                    // The wallet's name comes from GlobalHelper, and the secret
                                    // comes from the page's "parsedata" field.
                                    String currentWalletIndexName = GlobalHelper.getCurrentWalletIndexName();

                                    String parseData = conObj.getString("parsedata");
                                    Intent showProgressintent = new Intent(H5CreateActivity.this, CreateWalletAddActivity.class);
                                    showProgressintent.putExtra("showProgress", true);
                                    showProgressintent.putExtra("walletAfterCopy",afterCopy);

                                    showProgressintent.putExtra("isImport", 0);
                                    showProgressintent.putExtra("canSelect", false);
                                    showProgressintent.putExtra("walletMnemonic0rPrivateKey", parseData);
                                    showProgressintent.putExtra("walletName", currentWalletIndexName);
                                    showProgressintent.putExtra("isFromEmptyWalletLogin", isFirstCreateWallet == 1);
                                    // Posts event type 1111 to other subscribers before the next
                                    // screen starts.
                                    EventBus.getDefault().post(new EventBusData(1111));
                                    // The caller gets RESULT_OK even if the user leaves
                                    // CreateWalletAddActivity without finishing.
                                    H5CreateActivity.this.setResult(RESULT_OK);
                                    H5CreateActivity.this.startActivityForResult(showProgressintent, new BaseActivity.OnActivityCallback() {
                                        @Override
                                        public void onActivityResult(int resultCode, Intent data) {
                                            // Any other result leaves the user on the web flow
                                            // here.
                                            if (resultCode == RESULT_OK){
                                                H5CreateActivity.this.finish();
                                            }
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
    public void setIfBackup(JSONObject data) {
        try {
            // text true means the page reports the words were checked; false, or a skipped check,
            // gives afterCopy = true. A missing key leaves the previous value.
            JSONObject dataJson = data.getJSONObject("content");
            // text true means the page verified the words; afterCopy means the check was skipped
            afterCopy = !dataJson.getBoolean("text");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPassword(JSONObject data) {
        try {
            JSONObject dataJson = data.getJSONObject("content");
            // 设置密码
            WalletDaoUtils.putPayPsw(dataJson.getString("text"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void newMnmonic(JSONObject data) {
        try {
            // The request is stored before the service is called so that the 50006 reply finds it.
            // When the service is not bound yet, nothing is requested and the page gets no reply.
            newMnJSON = data;
            create_web.post(new Runnable() {
                @Override
                public void run() {
                    if (sdkService != null) sdkService.newMnmonic(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isShowDialog() {
        return super.isShowDialog();
    }

    @Override
    public void importMnemonic(JSONObject data) {
        try {
            importMnemonicJOSN = data;
            // The request is stored even without a service, but then no import runs and event
            // 50204 never comes.
            if (sdkService != null) {
                JSONObject dataJson = data.getJSONObject("content");
                final String mnemonic = dataJson.getString("mnemonic");
                create_web.post(new Runnable() {
                    @Override
                    public void run() {
                        sdkService.importMnemonic(mnemonic, 3);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void validateMnemonic(JSONObject content) {
        try {
            this.validateMnemonic = content;
            if (sdkService != null) {
                JSONObject dataJson = content.getJSONObject("content");
                // This request uses the key "mnemonics", while importMnemonic reads "mnemonic".
                final String mnemonic = dataJson.getString("mnemonics");
                create_web.post(new Runnable() {
                    @Override
                    public void run() {
                        sdkService.validateMnemonic(mnemonic);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void importPrivateKey(JSONObject content) {
        try {
            this.importPrivateKey = content;
            if (sdkService != null) {
                JSONObject dataJson = content.getJSONObject("content");
                String mnemonic = dataJson.getString("key");
                final String privateKey = mnemonic;
                // The service takes a list of networks, so the single "net" value is wrapped in a
                // one-item array.
                JSONArray nets = new JSONArray();
                nets.put(dataJson.getString("net"));
                create_web.post(new Runnable() {
                    @Override
                    public void run() {
                        sdkService.ImportPrivate(privateKey, nets, 3);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void isValidAddress(JSONObject content) {
        this.isValidAddress = content;
        // Unlike the other requests, parsing and the service check run later on the web view's
        // thread, so a service that connects in between is still used.
        create_web.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sdkService != null) {
                        JSONObject dataJson = content.getJSONObject("content");
                        String address = dataJson.getString("address");
                        String net = dataJson.getString("net");
                        sdkService.isValidAddress(address,net);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void checkContract(JSONObject content) {
        // Checking a contract, reading data and fetching page config all defer to the
        // h5ClientCallback defaults.
        h5ClientCallback.super.checkContract(content);
    }

    @Override
    public void getOpenPopup(String s) {
        try {
            JSONObject conObj = new JSONObject(s);
            int type = conObj.getInt("type");
            String url = conObj.getString("url");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case 0://外部链接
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
    public void getCopyWay(String content) {
        // Runs the interface's default copy handling, then shows the "copied" toast.
        h5ClientCallback.super.getCopyWay(content);
        toast(R.string.common_copy);
    }

    @Override
    public void getData(String data) {
        h5ClientCallback.super.getData(data);
    }

    @Override
    public void fetchPrevPageConfig(JSONObject content) {
        h5ClientCallback.super.fetchPrevPageConfig(content);
    }

    @Override
    public void closePopup(JSONObject content) {
        // Only dismisses the dialog; the field keeps pointing at it until showDialog replaces it.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the URL in a full-screen dialog with its own web view, a title from the page and a
     * progress bar.
     */
    public void showDialog(String url) {
        // Only one popup is shown at a time: an open one is dismissed before the field is
        // replaced.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new FullScreenDialog(new OnBindView<FullScreenDialog>(R.layout.pay_dialog_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                H5WebView webView = v.findViewById(R.id.webview);
                ImageView close = v.findViewById(R.id.close);
                TextView title = v.findViewById(R.id.title);
                ProgressBar progress = v.findViewById(R.id.progress);
                ImageView more = v.findViewById(R.id.more);
                // Only the app's own pages get the wallet bridge; an external page is shown without it.
                if (url.startsWith("file:")) webView.inject(H5CreateActivity.this);
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        progress.setProgress(newProgress);
                        // Progress runs from 0 to 100; the bar is hidden once loading completes.
                        if (newProgress == 100) {
                            progress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String newTitle) {
                        super.onReceivedTitle(view, newTitle);
                        title.setText(newTitle);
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
                        // This is the dialog passed to onBind, which shadows the field, so the
                        // close button dismisses the dialog it belongs to.
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.setBackgroundColor(getColor(R.color.app_title_color));
        // Corner radius of 20 for the dialog's panel.
        dialog.setRadius(20.f);
        dialog.show();
    }
    /**
     * SDK    ===============================================================================================
     */

    public ServiceConnection SDKserviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            //获取MyService对象，从而进行相关操作
            SDKService.SDKBinder binder = (SDKService.SDKBinder) iBinder;
            EasyLog.print("创建钱包 3============= 连接");
            // The binder gives access to the service instance. The instance is also handed to the
            // main web view, and bridge requests use it from then on.
            sdkService = binder.getMyService();
            create_web.setSDK(sdkService);

        }

        // Nothing is reset here, so sdkService keeps the old instance after a disconnect.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
}
