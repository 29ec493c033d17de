/*
 * Shows one of three pages in an H5WebView, picked by the type extra that start passes: 1 the user
 * agreement, 2 the privacy policy, 3 the about page, each with its own title.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.webview.h5ClientCallback;
import com.obmevo.wallet.widget.H5WebView;

public class UserAgreementActivity extends BaseAppActivity implements h5ClientCallback {
    private H5WebView webView;

    private TitleBar title_bar;
    private TextView tv_agreement_content;
    private int type = 1;// 1 用戶協議 2 隱私政策 3 關于我們

    // 打开协议页面
    public static void start(Context ctx, int type) {
        Intent intent = new Intent(ctx, UserAgreementActivity.class);
        intent.putExtra("type", type);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_agreement_layout;
    }

    @Override
    protected void initView() {
        title_bar = findViewById(R.id.title_bar);
        tv_agreement_content = findViewById(R.id.tv_agreement_content);
        webView = findViewById(R.id.webView);
        // Registers this activity as the web view's callback target before initData loads a page.
        webView.inject(this);
    }

    @Override
    protected void initData() {
        // Reads "type", the key that start writes. Any value other than 1 to 3 sets no title and
        // loads an empty address.
        type = getInt("type");
        String TAG = "";
        switch (type) {
            case 1:
                title_bar.setTitle(R.string.str_user_agreement);
                TAG = "https://operation.wallet.example/#/agreement?type=1&language=en";
                break;
            case 2:
                title_bar.setTitle(R.string.str_privacy_policy);
                TAG = "https://telegra.ph/Example-Privacy-Policy";
                break;
            case 3:
                title_bar.setTitle(R.string.about_title);
                TAG = "https://www.wallet.example/";
                break;
        }
        webView.loadUrl(TAG);
    }


}
