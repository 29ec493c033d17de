/*
 * Shows the detail of one message or exchange record as a page inside H5WebView. initView
 * registers an H5Client bridge under the JavaScript name "Ulla". Only afterwards does initData
 * read msgId, msgType and exchangeType from the launch extras, set the title and load the page, so
 * the bridge exists when the page starts. Copy requests from the page arrive in getCopyWay.
 */
package com.obmevo.wallet.ui.activity;

import android.os.Bundle;

import com.hjq.bar.TitleBar;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.webview.H5Client;
import com.obmevo.wallet.webview.h5ClientCallback;
import com.obmevo.wallet.widget.H5WebView;

public class MsgH5DetailActivity extends BaseAppActivity implements h5ClientCallback {
    H5WebView msgWeb;
    TitleBar titleBar;


    private int msgId;
    private int msgType;
    private int exchangeType; //兑换参数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_h5_detail;
    }

    @Override
    protected void initView() {
        msgWeb = findViewById(R.id.msgWeb);
        titleBar = findViewById(R.id.titleBar);

        H5Client h5Client = new H5Client();
        h5Client.setJscallBack(msgWeb, this);
        msgWeb.addJavascriptInterface(h5Client, "Ulla");
    }

    @Override
    protected void initData() {

        msgId = getInt("msgId");
        msgType = getInt("msgType");
        exchangeType = getInt("exchangeType");
        // msgType 2 gets the generic message title. Otherwise exchangeType 10, 20, 30 or 40 picks
        // the title, and any other value keeps the title from the layout.
        if (msgType == 2) {
            titleBar.setTitle(getString(R.string.str_message_detail));
        } else {
            switch (exchangeType) {
                case 10:
                    titleBar.setTitle(getString(R.string.str_send_title));
                    break;
                case 20:
                    titleBar.setTitle(getString(R.string.str_buy_detail));
                    break;
                case 30:
                    titleBar.setTitle(getString(R.string.str_exchange_detail));
                    break;
                case 40:
                    titleBar.setTitle(getString(R.string.str_collect_title));
                    break;
            }
        }
        // The route goes after "#", so msgId 7 gives a URL ending in "#/senddetail?id=7"; msgType
        // and exchangeType affect only the title.
        String homeUrl = AppH5Manage.getInstance().h5MainAssets() + "#/senddetail?id=" + msgId;
        msgWeb.loadUrl(homeUrl);
    }

    @Override
    public void getCopyWay(String content) {
        // Runs the interface's default handling before telling the user that the content was
        // copied.
        h5ClientCallback.super.getCopyWay(content);
        toast(getString(R.string.common_copy));
    }
}
