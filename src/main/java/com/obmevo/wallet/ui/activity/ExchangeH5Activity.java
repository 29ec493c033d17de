/*
 * Hosts a bundled HTML exchange page in a WebView and bridges it to native wallet data. initData
 * configures the WebView, installs myWebClient and the ExchangeClient bridge, and builds a file
 * URL. That URL's fragment carries the user uid, the current wallet's address and net, the
 * language, and the theme colour. Once the exchange page finishes loading, myWebClient pushes the
 * user's wallet list and a server token list into it through UllaWeb functions, and sends any
 * other URL to an outside app. When the page calls uploadExchange, the body it sends is posted to
 * a fixed endpoint, and the loading dialog shown at load time is hidden on every path.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.language.MultiLanguages;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.api.CommonChangeHostApi;
import com.obmevo.wallet.http.api.ExchangeListApi;
import com.obmevo.wallet.http.api.LoginApi;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.dialog.PayPasswordDialog;
import com.obmevo.wallet.utils.LanguageUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ExchangeH5Activity extends BaseAppActivity {

    /**
     * Used both to build the load URL and to recognise the page in isExchangePage, so changing it
     * changes both.
     */
    private static final String EXCHANGE_PAGE_PATH = "/android_asset/h5/exchange/index.html";

    private WebView exchange_web;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    PayPasswordDialog.Builder payDialog;

    @Override
    protected void initView() {
        exchange_web = findViewById(R.id.exchange_web);
        titleBar = findViewById(R.id.titleBar);
    }

    @Override
    protected void initData() {
        exchange_web.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        exchange_web.getSettings().setLoadWithOverviewMode(true);
        exchange_web.getSettings().setSupportZoom(false);//是否支持缩放
        exchange_web.getSettings().setBuiltInZoomControls(false);
        exchange_web.getSettings().setDisplayZoomControls(false);
        exchange_web.getSettings().setJavaScriptEnabled(true);
        exchange_web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        exchange_web.getSettings().setTextZoom(100);
        exchange_web.getSettings().setDomStorageEnabled(true);
        exchange_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        exchange_web.getSettings().setAllowUniversalAccessFromFileURLs(true);
        exchange_web.getSettings().setAllowFileAccess(true);
        exchange_web.getSettings().setAllowFileAccessFromFileURLs(true);
        // Decides which URLs stay inside the WebView and when the wallet and token data are
        // pushed.
        myWebClient  client=new  myWebClient();
        exchange_web.setWebViewClient(client);

        ExchangeClient exchangeClient = new ExchangeClient();
        // Exposes uploadExchange to the page's script as UllaClient.uploadExchange; only methods
        // annotated with @JavascriptInterface are reachable this way.
        exchange_web.addJavascriptInterface(exchangeClient, "UllaClient");

        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                Intent intent = new Intent(ExchangeH5Activity.this, ExchangeH5RecordActivity.class);
                startActivity(intent);
            }
        });

        // With no current wallet the method stops here, so no page is loaded and no dialog is
        // shown.
        WalletDataDB walletDataDB = WalletDaoUtils.getCurrent();
        if (walletDataDB==null){
            return;
        }
        // Theme is passed as six uppercase hex digits with no leading '#'.
        String theme = toHex(Color.red(PaletteColor.color), Color.green(PaletteColor.color), Color.blue(PaletteColor.color));


        // Everything after '#' is a URL fragment, so these values are read by the page's script,
        // and isExchangePage still matches because it compares only scheme, authority and path;
        // the values are concatenated without encoding.
        String url = "file://" + EXCHANGE_PAGE_PATH + "#/?"
                + "UllaUid=" + AccountManage.getInstance().getUser().getUid()
                + "&address=" +walletDataDB.getAddress()
                + "&net=" + walletDataDB.getNet()
                + "&locale=" + LanguageUtils.getLanguageType(MultiLanguages.getAppLanguage())
                + "&theme=" + theme;

        exchange_web.loadUrl(url);
        // Hidden again in onPageFinished or when the page uploads an exchange.
        showDialog();
    }

    /**
     * Each component is expected in 0..255, giving one or two hex digits, and single digits are
     * zero-padded; for example r=10, g=255, b=0 gives "0a", "ff", "00" and returns "0AFF00". The
     * printed form keeps the '#' and lowercase, but the returned value has neither.
     */
    public static String toHex(int r, int g, int b) {

        String redString = Integer.toHexString(r);
        String greenString = Integer.toHexString(g);
        String blueString = Integer.toHexString(b);

        if (redString.length() == 1) {
            redString = "0" + redString;
        }

        if (greenString.length() == 1) {
            greenString = "0" + greenString;
        }

        if (blueString.length() == 1) {
            blueString = "0" + blueString;
        }

        System.out.println("#" + redString + greenString + blueString);

        return (redString + greenString + blueString).toUpperCase();
    }


    /**
     * 获取钱包列表
     */
    private void jsGetWalletData() {
        // Runs only when a user is logged in; an empty wallet list still sends "[]" to the page.
        // Any exception, including JSON errors, is only logged.
        try {
            LoginApi.UserBean  uid = AccountManage.getInstance().getUser();

            if (uid!=null){
                JSONArray array = new JSONArray();
                // The user object only gates the call; wallets are looked up by
                // GlobalHelper.WalletID.
                List<WalletDataDB> dbHelperWallets = WalletDBHelper.getWalletsByUserId(GlobalHelper.WalletID);
                if (dbHelperWallets!=null&&dbHelperWallets.size()>0){
                    for (int i = 0; i < dbHelperWallets.size(); i++) {
                        JSONObject object=new JSONObject();
                        WalletDataDB walletDataDB = dbHelperWallets.get(i);
                        // Each entry carries the encrypted mnemonic and private key as stored,
                        // plus the net and address.
                        object.put("mnemonic",walletDataDB.getEncryptMnemonic());
                        object.put("privateKey",walletDataDB.getEncryptPrivate());
                        object.put("net",walletDataDB.getNet());
                        object.put("address",walletDataDB.getAddress());

                        array.put(object);
                    }
                }
                final String data=array.toString();
                Timber.v("getWalletData: " + data);
                // Pass the JSON as a properly escaped JS string literal
                exchange_web.evaluateJavascript("javascript:UllaWeb.getWalletData(" + JSONObject.quote(data) + ")", s -> Timber.v("javascript:UllaWeb.getWalletData "));

            }
        } catch (Exception e) {
            Timber.e("getWalletData: " + e);
        }
    }

    /**
     * Uses the raw response string and expects a top-level "data" array, which is passed to
     * UllaWeb.getTokenList as a quoted JS string the page has to parse. A missing "data" key or
     * bad JSON only prints the exception, and a failed request is ignored, so in both cases the
     * page receives no token list.
     */
    private void getExchangeList(){

        EasyHttp.get(this)
                .api(new ExchangeListApi())
                .request(new OnHttpListener<String >() {

                    @Override
                    public void onSucceed(String result) {

                        try {
                            JSONObject jsonObject=new JSONObject(result);
                           JSONArray jsonArray= jsonObject.getJSONArray("data");
                            exchange_web.evaluateJavascript("javascript:UllaWeb.getTokenList(" + JSONObject.quote(jsonArray.toString()) + ")", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_h5;
    }

    private static boolean isExchangePage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "file".equalsIgnoreCase(uri.getScheme())
                && (uri.getAuthority() == null || uri.getAuthority().isEmpty())
                && EXCHANGE_PAGE_PATH.equals(uri.getPath());
    }


    private class ExchangeClient {
        @JavascriptInterface
        public void uploadExchange(String pushData) {
            // The only caller of dealTransaction, so data is always empty and only appears in the
            // log line.
            dealTransaction("", pushData);
        }
    }
    /**
     * Parses the page's payload and posts its "body" object when present; without a body both
     * dialogs are dismissed. Invalid JSON, or a body that is not an object, lands in the catch and
     * shows g_trans_error.
     */
    private void dealTransaction(String data, String pushData) {
        EasyLog.print("dealTransaction action:" + data);

        hideDialog();
        try {
            JSONObject pushObj = new JSONObject(pushData);
            if (pushObj.has("body")) {
                // The fixed endpoint is set as the request host through CommonChangeHostApi rather
                // than the app's default host.
                sendLogAction("https://asset.exchange.example/api/convert/saveCurrencyTransactionInfo", pushObj.getJSONObject("body"));
            }else {
                hideDialog();
                mDialog.dismiss();
            }
        } catch (Exception e) {
            hideDialog();
            ToastUtils.show(R.string.g_trans_error);
        }
    }
    /**
     * Posts the body as JSON; the dialog is hidden on success, on failure, when building the
     * request throws, and up front when the url or body is missing.
     */
    private void sendLogAction(String url, JSONObject body) {
        if (StringCheckUtil.isEmpty(url) || body == null) {
            hideDialog();
            return;
        }
        try {
            EasyHttp.post(this)
                    .api(new CommonChangeHostApi().setHost(url))
                    .json(body.toString())
                    .request(new HttpCallback<HttpData<Object>>(this) {
                        @Override
                        public void onSucceed(HttpData<Object> data) {
                            hideDialog();
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Keeps HttpCallback's default failure handling before hiding the
                            // dialog.
                            super.onFail(e);
                            hideDialog();
                        }
                    });
        } catch (Exception error) {
            EasyLog.print(error);
            hideDialog();
        }
    }

    private class myWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The exchange page is loaded in place and any other URL is handed to ACTION_VIEW.
            // Returning true in both cases stops the WebView from navigating on its own, and a URL
            // no app can open is only logged.
            if (isExchangePage(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Timber.e("open url: " + e);
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //加载完成
            //1、获取钱包列表广播

            if (isExchangePage(url)) {
                // Data is pushed only once the exchange page itself has finished loading, so its
                // UllaWeb functions exist when called; the dialog is hidden after any page
                // finishes.
                jsGetWalletData();

                getExchangeList();
            }

            hideDialog();

        }

    }
}
