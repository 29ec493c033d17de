/*
 * Shows the details of one order as a web page. initData reads the order id from the starting
 * intent, appends it to the hash route of the bundled page's base address and loads the result.
 * The activity registers itself as the web view's callback so that page actions such as copy reach
 * it.
 */
package com.obmevo.wallet.modleNew3.buy;

import android.os.Bundle;

import com.hjq.bar.TitleBar;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.webview.h5ClientCallback;
import com.obmevo.wallet.widget.H5WebView;

public class BSDetailActivity extends BaseAppActivity implements h5ClientCallback {

    H5WebView transationWeb;
    private int id;

    TitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bsdetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        transationWeb = findViewById(R.id.bsWeb);
        titleBar = findViewById(R.id.titleBar);
        transationWeb.inject(this);
    }
    @Override
    protected void initData() {
        id = getInt("bsId");
        getInt("bsType");
        String baseUrl = AppH5Manage.getInstance().h5MainAssets();
        // With an id of 42, this yields the base address followed by #/tokendealdetail?id=42.
        String url = baseUrl + "#/tokendealdetail?id=" + id;
        transationWeb.loadUrl(url);

        getTitleBar().setTitle(getString(R.string.str_tranfer_details));
    }

    @Override
    public void getCopyWay(String info) {
        h5ClientCallback.super.getCopyWay(info);
        // The default copy handling runs first, then a short confirmation toast is shown.
        toast(getString(R.string.common_copy));
    }
}
