/*
 * Shows the outcome of a transfer from intent extras, and lets the user copy the sender, receiver
 * and hash texts or cancel a pending order. initData reads result, fromType, hash and title only
 * when a "result" extra is present. A result of 200 shows the done state with the cancel control
 * hidden, and 201 shows the ongoing state with it visible. Cancelling posts the stored hash as the
 * order number to ExchangeCancelWithdrawApi. It closes the screen when the response reports
 * success and otherwise shows the server's message.
 */
package com.obmevo.wallet.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.api.ExchangeCancelWithdrawApi;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.other.utils.StringUtil;

/**
 * 提现详情
 */
public class TransferDetailActivity extends BaseAppActivity {
    private TitleBar titleBar;
    private ImageView stateImgv;
    private TextView stateTv;
    private TextView timeTv;
    private TextView numTv;
    private TextView sendTv;
    private TextView inTv;
    private TextView hashTv;
    private TextView noteTv;
    private ShapeTextView cancelStv;

    /**
     * Status code from the intent; it stays 0 when the "result" extra is absent, and then neither
     * state branch runs.
     */
    private int result = 0;
    private int fromType = 0;
    /**
     * Used as the order number when cancelling; when it is empty, cancelWithdraw does nothing.
     */
    private String hash = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_detail_layout;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        stateImgv = findViewById(R.id.stateImgv);
        stateTv = findViewById(R.id.stateTv);
        timeTv = findViewById(R.id.timeTv);
        numTv = findViewById(R.id.numTv);
        sendTv = findViewById(R.id.sendTv);
        inTv = findViewById(R.id.inTv);
        hashTv = findViewById(R.id.hashTv);
        noteTv = findViewById(R.id.noteTv);
        cancelStv = findViewById(R.id.cancelStv);

        // Registration is by view id, so onClick switches on getId rather than comparing
        // references.
        setOnClickListener(R.id.cancelStv, R.id.sendTv, R.id.inTv, R.id.hashTv);
    }

    @Override
    protected void initData() {
        if (getIntent() != null && getIntent().hasExtra("result")) {
            result = getIntent().getIntExtra("result", 200);
            // fromType falls back to 100 when its extra is absent.
            fromType = getIntent().getIntExtra("fromType", 100);
            // This can be null when the extra is missing, and cancelWithdraw checks it before any
            // request is made.
            hash = getIntent().getStringExtra("hash");
            String title = getIntent().getStringExtra("title");
            // A non-empty title extra replaces the title bar text; otherwise the layout's title
            // stays.
            if (StringCheckUtil.isNotEmpty(title)) {
                titleBar.setTitle(title);
            }
            // 200：成功，201：进行中
            if (200 == result) {
                cancelStv.setVisibility(View.INVISIBLE);
                stateImgv.setImageResource(R.mipmap.g_result_done);
                stateTv.setText(R.string.str_transfer_successful);
            }else if (201 == result) {
                cancelStv.setVisibility(View.VISIBLE);
                stateImgv.setImageResource(R.mipmap.g_result_going);
                stateTv.setText(R.string.g_ongoing);
            }
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendTv:
                // Each copy case copies whatever text the view shows at that moment and then shows
                // the same copy toast.
                StringUtil.copy(sendTv.getText().toString(), this);
                ToastUtils.show(R.string.common_copy);
                break;
            case R.id.inTv:
                StringUtil.copy(inTv.getText().toString(), this);
                ToastUtils.show(R.string.common_copy);
                break;
            case R.id.hashTv:
                StringUtil.copy(hashTv.getText().toString(), this);
                ToastUtils.show(R.string.common_copy);
                break;
            case R.id.cancelStv:
                cancelWithdraw();
                break;
        }
    }

    private void cancelWithdraw() {
        // An empty order number returns before the dialog is shown, so nothing needs hiding.
        if (StringCheckUtil.isEmpty(hash)) {
            return;
        }
        showDialog();
        EasyHttp.post(this)
                .api(new ExchangeCancelWithdrawApi().setOrderNo(hash))
                .request(new HttpCallback<HttpData<Object>>(this) {

                    @Override
                    public void onSucceed(HttpData<Object> result) {
                        // The dialog is hidden first so that both outcomes below leave it closed.
                        hideDialog();
                        // A response that reaches onSucceed can still report a refused request, so
                        // isRequestSucceed decides between closing the screen and showing the
                        // server's message.
                        if (result.isRequestSucceed()) {
                            ToastUtils.show(R.string.str_cancelled);
                            finish();
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }
                });
    }
}
