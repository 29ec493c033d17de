/*
 * Opens the chosen channel's payment page in a WebView and waits for the page to report the
 * outcome. initData reads the amount and portUrl extras and builds the page URL from them plus the
 * logged-in user's id and uid. It attaches a WebViewClient, a chrome client and a JavaScript
 * bridge named UllaClient; the chrome client and the bridge take this activity as listener. When
 * the page calls rechargeResult with JSON whose status is 1, a success dialog appears. Confirming
 * it finishes this screen and calls finishAllActivities with MainTabActivity.
 */
package com.obmevo.wallet.modleNew3.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseMustLoginActivity;
import com.obmevo.wallet.manager.ActivityManager;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.dialog.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeWebActivity extends BaseMustLoginActivity implements RechargeListener{
     TitleBar titleBar;
     WebView recharge_web;
    String portUrl;
    String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_web;
    }


    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        recharge_web = findViewById(R.id.recharge_web);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initData() {
        // Both extras come from RechargeActivity under these keys; a missing one reads as null.
        value = getIntent().getStringExtra("value");
        portUrl = getIntent().getStringExtra("portUrl");
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View titleBar) {
                finish();
            }

            @Override
            public void onTitleClick(View titleBar) {

            }

            @Override
            public void onRightClick(View titleBar) {
                // As in RechargeActivity, the right title button opens the top-up history.
                startActivity(new Intent(RechargeWebActivity.this,RechargeRecordActivity.class));
            }
        });
        recharge_web.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        recharge_web.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        recharge_web.getSettings().setSupportZoom(false);               //支持缩放，默认为true。是下面那个的前提。
        recharge_web.getSettings().setBuiltInZoomControls(false);        //设置内置的缩放控件。若为false，则该WebView不可缩放
        recharge_web.getSettings().setDisplayZoomControls(false);         //隐藏原生的缩放控件
        recharge_web.getSettings().setJavaScriptEnabled(true); //支持js
        // Compatibility mode lets a secure page load some insecure subresources, following
        // WebView's own rules.
        recharge_web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        recharge_web.getSettings().setTextZoom(100);//页面字体大小
        // For example, portUrl P, amount 50, user id 7 and uid U give
        // P?ullaUserId=7&amount=50&ullaUid=U; the values are joined as they are.
        String url = portUrl+"?ullaUserId=" + AccountManage.getInstance().getUser().getId()
                + "&amount=" + value
                    + "&ullaUid=" + AccountManage.getInstance().getUser().getUid();
        recharge_web.loadUrl(url);
        RechargeWebClient webViewClient = new RechargeWebClient();
        recharge_web.setWebViewClient(webViewClient);

        UllaChromeClient ullaChromeClient = new UllaChromeClient();
        ullaChromeClient.setRechargeListener(this);
        recharge_web.setWebChromeClient(ullaChromeClient);

        RechargeClient ulsClient = new RechargeClient();
        ulsClient.setRechargeListener(this);
        // The page reaches rechargeResult through the global object UllaClient, as
        // window.UllaClient.rechargeResult(text).
        recharge_web.addJavascriptInterface(ulsClient, "UllaClient");

    }

    @Override
    public void receivedTitle(String title) {

    }

    @Override
    public void rechargeResult(String msg) {
        // Strips every backslash first, so an escaped payload like {\"status\":1} becomes
        // {"status":1} and parses.
        msg = msg.replaceAll("\\\\", "");
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // getInt throws JSONException when status is missing or not a number; the catch below
            // only prints it. Any status other than 1 is ignored.
            int status = jsonObject.getInt("status");
            if (status==1){
                // JavaScript interface calls arrive on a WebView background thread, so the dialog
                // is shown through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new   MessageDialog.Builder(getActivity())
                                .setTitle("")
                                // 内容必须要填写
                                .setMessage(R.string.str_recharge_success)
                                // 确定按钮文本
                                .setConfirm(getString(R.string.str_sure))
                                // 设置 null 表示不显示取消按钮
                                .setCancel(null)
                                // 设置对话框不可取消
                                .setCancelable(false)
                                .setOkTextColor(PaletteColor.color)
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        // Finishes this screen, then calls ActivityManager's
                                        // finishAllActivities with MainTabActivity as the
                                        // argument.
                                        finish();
                                        ActivityManager.getInstance().finishAllActivities(MainTabActivity.class);
                                    }
                                })
                                .show();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean enabledLogin() {
        return false;
    }
}
