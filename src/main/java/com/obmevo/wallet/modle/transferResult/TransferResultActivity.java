/*
 * Shows the outcome of a token transfer. initData reads the transfer id, hash, recipient, amount
 * and token name from the launching Intent, then asks TransferResultLifeCycle to fetch the record
 * by id. The reply comes back through onSucceed or onFail, which this activity implements.
 * onSucceed fills the amounts, time, addresses, hash and a status label, and tapping either
 * address copies it to the clipboard. Each of the two buttons closes the screen, and the back-home
 * button sets result code 1001 first.
 */
package com.obmevo.wallet.modle.transferResult;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseLifeCycleObserver;
import com.obmevo.wallet.app.SimpleLifecycleDefaultActivity;
import com.obmevo.wallet.http.netWidget.ApiSimpleLifecycle;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.SystemHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TransferResultActivity extends SimpleLifecycleDefaultActivity implements  ApiSimpleLifecycle.ApiCallBack {
    private TextView tvValue, tvTime, tvSendAddress, tvTakeOverAddress, tvUllaValue, tvHash;
    private TextView tv_transfer_token_result;

    private String hash;
    private String toAddress;
    private Intent intent;
    private int id;

    private TransferResultLifeCycle transferResultLifeCycle;


    @Override
    protected void initClass() {
        // initBaseLifeCycleObserver returns this instance, so it must be built before that method
        // is called.
        transferResultLifeCycle = new TransferResultLifeCycle(mDialog);
    }

    @Override
    protected BaseLifeCycleObserver[] initBaseLifeCycleObserver() {
        return new BaseLifeCycleObserver[]{transferResultLifeCycle};
    }

    @Override
    protected void initView() {
        tv_transfer_token_result = findViewById(R.id.tv_transfer_token_result);
        tvValue = findViewById(R.id.tvValue);
        tvTime = findViewById(R.id.tvTime);
        tvSendAddress = findViewById(R.id.tvSendAddress);
        tvTakeOverAddress = findViewById(R.id.tvTakeOverAddress);
        tvUllaValue = findViewById(R.id.tvUllaValue);
        tvHash = findViewById(R.id.tvHash);

        setOnClickListener(R.id.tvSendAddress, R.id.tvTakeOverAddress, R.id.shape_transfer_again, R.id.shape_back_home);
    }


    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
    }

    @Override
    protected void initData() {
        intent = getIntent();
        hash = intent.getStringExtra("hash");
        toAddress = intent.getStringExtra("toAddress");
        // The id is -1 when the extra is absent, and that value is still sent in the request.
        id = intent.getIntExtra("id",-1);

        transferResultLifeCycle.getTransferResultInformation(EasyHttp.post(this),id,this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_token_result_layout;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shape_back_home:
                // Result 1001 lets the launching screen tell a back-to-home exit from the
                // transfer-again button, which finishes without setting a result.
                setResult(1001);
                finish();
                break;
            case R.id.shape_transfer_again:
                finish();
                break;
            case R.id.tvSendAddress:
                // Nothing is copied or toasted while the field is empty.
                if (TextUtils.isEmpty(tvSendAddress.getText().toString()))
                    return;
                SystemHelper.copyString(tvSendAddress.getText().toString());
                toast(getString(R.string.copy_toast_msg_prompt));
                break;
            case R.id.tvTakeOverAddress:
                if (TextUtils.isEmpty(tvTakeOverAddress.getText().toString()))
                    return;
                SystemHelper.copyString(tvTakeOverAddress.getText().toString());
                toast(getString(R.string.copy_toast_msg_prompt));
                break;

        }
    }

    @Override
    public void onSucceed(int successCode, Object data) {
        // A null payload leaves every view as laid out.
        if (data == null) {
            return;
        }

        TransferResultRequestAndBodyBean.Bean bean = (TransferResultRequestAndBodyBean.Bean) data;
        // The headline amount comes from the Intent, with "0" and "-" as fallbacks, while
        // tvUllaValue below shows the amount from the server response.
        tvValue.setText(FilterHelper.filterNullValue(intent.getStringExtra("amount"),"0") + " " + FilterHelper.filterNullValue(intent.getStringExtra("tokenName"),"-"));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        // The time shown is the device clock when the response arrives, not a time taken from the
        // response.
        tvTime.setText(simpleDateFormat.format(new Date()));
        tvSendAddress.setText(FilterHelper.filterNullValue(bean.getFromAddress(),"-"));
        // The recipient comes from the Intent, whereas the sender comes from the response.
        tvTakeOverAddress.setText(FilterHelper.filterNullValue(toAddress,"-"));
        tvHash.setText(FilterHelper.filterNullValue(bean.getHashCode(),"-"));
        tvUllaValue.setText(FilterHelper.filterNullValue(bean.getAmount(),"-") + " " + FilterHelper.filterNullValue(intent.getStringExtra("tokenName"),"-"));
        String status;

        // States 0, 1 and 2 map to the waiting, in-progress and successful labels. Any other value
        // is shown with the failure label.
        switch (bean.getConfirmState()) {
            case 0:
                status = getString(R.string.str_wait_transfer_ing);
                break;
            case 1:
                status = getString(R.string.str_transfer_ing);
                break;
            case 2:
                status = getString(R.string.str_transfer_successful);
                break;
            default:
                status = getString(R.string.str_transfer_fail);
                break;
        }
        tv_transfer_token_result.setText(status);

    }

    @Override
    public void onFail(int errorCode, String errMsg) {
        // Only the server message is toasted; the views keep their layout contents.
        toast(errMsg);

    }
}
