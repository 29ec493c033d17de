/*
 * Shows a single transaction's details as a web page. initView sets up the WebView and exposes an
 * H5Client to page scripts. initData picks one of two launch modes from the "isH5" extra. With 0,
 * it builds the URL from a serialized TokenTransationRecordData plus a token record looked up by
 * unique id. With any other value, it prefixes the H5 base address to a relative URL taken from
 * the intent. getData answers the page by running a prompt call that carries mData as JSON.
 */
package com.obmevo.wallet.modleNew.tokenDetails;

import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.hjq.bar.TitleBar;
import com.obmevo.basic.utils.JsonUtil;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.litpal.helper.NewCoinDBHelper;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.webview.H5Client;
import com.obmevo.wallet.webview.h5ClientCallback;
import com.obmevo.wallet.widget.H5WebView;

import org.json.JSONObject;

public class H5TransationDetailActivity extends BaseAppActivity implements h5ClientCallback {


    H5WebView transationWeb;
    String url;
    TitleBar titleBar;
    /**
     * Set only in the isH5 == 0 path; getData sends it to the page.
     */
    private TokenTransationRecordData mData;
    JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_transation_detail;
    }

    @Override
    protected void initView() {
        transationWeb = findViewById(R.id.transationWeb);
        titleBar = findViewById(R.id.titleBar);
        // With these two settings the page is laid out to its viewport meta width and zoomed out
        // to fit the screen.
        transationWeb.getSettings().setUseWideViewPort(true);

        transationWeb.getSettings().setLoadWithOverviewMode(true);

        // 是否支持缩放，默认为true。是下面那个的前提。
        transationWeb.getSettings().setSupportZoom(false);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        transationWeb.getSettings().setBuiltInZoomControls(false);
        // 隐藏原生的缩放控件
        transationWeb.getSettings().setDisplayZoomControls(false);

        //打开js支持
        transationWeb.getSettings().setJavaScriptEnabled(true);
        // Lets HTTP sub-resources load inside HTTPS pages.
        transationWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Fixes page text at 100% so the system font scale does not resize it.
        transationWeb.getSettings().setTextZoom(100);
        transationWeb.getSettings().setDomStorageEnabled(true);

        //允许js自动打开窗口
        transationWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        transationWeb.setBackgroundColor(0);//支持透明背景

        // These three flags let pages loaded from file URLs read other files and reach content
        // from any origin.
        transationWeb.getSettings().setAllowUniversalAccessFromFileURLs(true);
        transationWeb.getSettings().setAllowFileAccess(true);
        transationWeb.getSettings().setAllowFileAccessFromFileURLs(true);

        transationWeb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return true; //禁止长按事件
            }
        });

        // The client gets the web view and this activity so it can call back. Page scripts reach
        // it under the name "Ulla".
        H5Client jsClient = new H5Client();
        jsClient.setJscallBack(transationWeb, this);
        transationWeb.addJavascriptInterface(jsClient, "Ulla");


    }

    @Override
    protected void initData() {
        // H5TokenDetailActivity's detail action passes 1 here. 0 means a serialized record was
        // passed in instead.
        int anInt = getInt("isH5");
        if (anInt == 0) {
            mData = (TokenTransationRecordData) getIntent().getSerializableExtra("TokenTransationRecordData");
            getString("TokenName");
            getString("MainCoinName");
            String UniquelyIdentifies = getString("uni");
            String walletAddress = getString("walletAddress");

            // The token's main coin name becomes the net parameter of the URL.
            NewCoinDB selectTokenByUniqueIdentfies = NewCoinDBHelper.getSelectTokenByUniqueIdentfies(UniquelyIdentifies);
            // In this mode type 3 means send and 4 means collect; any other value keeps the
            // default title. The isH5 path uses 0 and 1 for the same titles.
            if (mData.getType() == 3) {
                setTitle(getString(R.string.str_send_title));
            } else if (mData.getType() == 4) {
                setTitle(getString(R.string.str_collect_title));
            }

            // Example: net "ETH", address "0xab", transferIndex "2" and txHash "0xff" give base +
            // "#/transactionDetails?net=ETH&address=0xab&transferIndex=2&txHash=0xff".
            url = AppH5Manage.getInstance().h5MainAssets() + "#/transactionDetails?" +
                    "net=" + selectTokenByUniqueIdentfies.getMainCoinName()
                    + "&address=" + walletAddress
                    + "&transferIndex=" + mData.getTransferIndex() +
                    "&txHash=" + mData.getTxHash();


            transationWeb.loadUrl(url);

        } else {
            url = getString("url");
            int type = getInt("type");
            if (type == 0) {
                setTitle(getString(R.string.str_send_title));
            } else if (type == 1) {
                setTitle(getString(R.string.str_collect_title));
            }

            // The extra holds only the part after the base, for example "#/x", so the base is
            // prepended here.
            url = AppH5Manage.getInstance().h5MainAssets() + url;

            transationWeb.loadUrl(url);


        }


    }

    @Override
    public void getData(String name) {
        h5ClientCallback.super.getData(name);

        // Whatever name the page sends, the reply is the same: prompt(...) is run with mData
        // serialized to JSON, and the returned value is ignored.
        transationWeb.evaluateJavascript("prompt(" + JsonUtil.ObjectToJson(mData) + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {


            }
        });


    }

    @Override
    public void getCopyWay(String text) {
        h5ClientCallback.super.getCopyWay(text);
        // Runs the default copy handling, then confirms with a toast.
        toast(getString(R.string.common_copy));
    }
}
