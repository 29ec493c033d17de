/*
 * Shows the details of one exchange record, identified by an id passed as an intent extra. start
 * puts the id in the intent, and initData reads it back. If the id is present, getExchangeInfo
 * posts GetExchangeInfoApi and fills the eight text views from the returned ExchangeDetailInfo.
 * The numeric confirm state is turned into a label by getExchangeState.
 */
package com.obmevo.wallet.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.api.GetExchangeInfoApi;
import com.obmevo.wallet.http.model.ExchangeDetailInfo;
import com.obmevo.wallet.http.model.HttpData;

public class ExchangeDetailActivity extends BaseAppActivity {
    /**
     * Extra key shared by start, which writes it, and initData, which reads it.
     */
    private static final String ID = "id";
    private String id;

    private TextView tv_exchange_state;
    private TextView tv_amount;
    private TextView tv_createTime;
    private TextView tv_fee;
    private TextView tv_fromAddress;
    private TextView tv_toAddress;
    private TextView tv_memo;
    private TextView tv_hash_value;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ExchangeDetailActivity.class);
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ID, id);
        context.startActivity(intent);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_detail_layout;
    }

    @Override
    protected void initView() {
        tv_exchange_state = findViewById(R.id.tv_exchange_state);
        tv_amount = findViewById(R.id.tv_amount);
        tv_createTime = findViewById(R.id.tv_createTime);
        tv_fee = findViewById(R.id.tv_fee);
        tv_fromAddress = findViewById(R.id.tv_fromAddress);
        tv_toAddress = findViewById(R.id.tv_toAddress);
        tv_memo = findViewById(R.id.tv_memo);
        tv_hash_value = findViewById(R.id.tv_hash_value);
    }

    @Override
    protected void initData() {
        this.id = getIntent().getStringExtra(ID);
        Log.d("test", "id=" + id);
        // A null or empty id sends no request, so the views keep their layout defaults.
        if (TextUtils.isEmpty(id)) return;
        getExchangeInfo(id);
    }

    private void getExchangeInfo(String id) {
        EasyHttp.post(this)
                .api(new GetExchangeInfoApi().setId(id))
                .request(new HttpCallback<HttpData<ExchangeDetailInfo>>(this) {
                    @Override
                    public void onSucceed(HttpData<ExchangeDetailInfo> data) {
                        ExchangeDetailInfo exchangeDetailInfo = data.getData();
                        // Null data leaves every view untouched; each present field is copied
                        // as-is, and a null or empty field shows as blank text.
                        if (exchangeDetailInfo != null) {
                            tv_exchange_state.setText(getExchangeState(exchangeDetailInfo.getConfirmState()));
                            tv_amount.setText(!TextUtils.isEmpty(exchangeDetailInfo.getAmount()) ? exchangeDetailInfo.getAmount() : "");
                            tv_createTime.setText(!TextUtils.isEmpty(exchangeDetailInfo.getCreateTime()) ? exchangeDetailInfo.getCreateTime() : "");
                            tv_fee.setText(!TextUtils.isEmpty(exchangeDetailInfo.getGasFee()) ? exchangeDetailInfo.getGasFee() : "");
                            tv_fromAddress.setText(!TextUtils.isEmpty(exchangeDetailInfo.getFromAddress()) ? exchangeDetailInfo.getFromAddress() : "");
                            tv_toAddress.setText(!TextUtils.isEmpty(exchangeDetailInfo.getToAddress()) ? exchangeDetailInfo.getToAddress() : "");
                            tv_memo.setText(!TextUtils.isEmpty(exchangeDetailInfo.getMemo()) ? exchangeDetailInfo.getMemo() : "");
                            tv_hash_value.setText(!TextUtils.isEmpty(exchangeDetailInfo.getHashCode()) ? exchangeDetailInfo.getHashCode() : "");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures show only the exception message as a toast; the fields are not
                        // cleared.
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Maps the confirm state to a fixed label: 1, 2 and 3 each get their own text, and any other
     * value, 0 included, gets the default waiting label.
     */
    private String getExchangeState(int status) {

        switch (status) {
            case 1:
                return "兑换确认中";
            case 2:
                return "兑换成功";
            case 3:
                return "兑换失败";
            default:
                return "兑换等待确认";

        }
    }
}
