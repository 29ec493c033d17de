/*
 * Loads one transfer record by the id passed to start and fills in the amount, status, time, fee
 * and both addresses. initData reads the id and posts GetTransationDetailApi. Only a non-null
 * response with non-null data is stored in mData and rendered by updateData. Tapping either
 * address copies the text it shows and displays a confirmation.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.api.GetTransationDetailApi;
import com.obmevo.wallet.http.model.CollectRecordData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.other.CommonUtils;
import com.obmevo.wallet.utils.TimeUtils;

/**
 * 转账记录详情
 */
public class TransferTokenDetailActivity extends BaseAppActivity{
    /**
     * Set only after a load that returns data, and updateData relies on it being non-null.
     */
    private CollectRecordData mData;
    private TextView tv_amount;
    private TextView tv_status;
    private TextView tv_create_at;
    private TextView tv_fee_price;
    private TextView tv_from_address;
    private TextView tv_receive_address;
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_token_detail_layout;
    }

    public static void start(Context context,String id){
        Intent intent  = new Intent(context,TransferTokenDetailActivity.class);
        // The "id" key must match the getString("id") call in initData.
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        tv_amount = findViewById(R.id.tv_amount);
        tv_status = findViewById(R.id.tv_status);
        tv_create_at = findViewById(R.id.tv_create_at);
        tv_fee_price = findViewById(R.id.tv_fee_price);
        tv_from_address = findViewById(R.id.tv_from_address);
        tv_receive_address = findViewById(R.id.tv_receive_address);

    }

    @Override
    protected void initData() {
        id = getString("id");
        getData();
        // Listeners are attached while the request may still be running, so an early tap copies
        // whatever text the layout currently holds.
        setOnClickListener(tv_from_address,tv_receive_address);
    }

    private void getData() {
        EasyHttp.post(this)
                .api(new GetTransationDetailApi().setId(id))
                .request(new OnHttpListener<HttpData<CollectRecordData>>() {
                    @Override
                    public void onSucceed(HttpData<CollectRecordData> result) {
                        if (result!=null&&result.getData()!=null){
                            mData = result.getData();
                            updateData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });

    }

    private void updateData() {
        // Amount and token name are joined with no separator, so an amount of 1.5 with token "ABC"
        // shows as "1.5ABC".
        tv_amount.setText(mData.getAmount()+mData.getTokenName());
        tv_create_at.setText(TimeUtils.millis2String(mData.getCreateTime()));
        tv_status.setText(mData.getConfirmStateStr(this));
        // Appending "" turns the fee into a string, so setText receives text rather than a
        // resource id.
        tv_fee_price.setText(mData.getGasFee()+"");
        tv_from_address.setText(mData.getFromAddress());
        tv_receive_address.setText(mData.getToAddress());
    }

    @Override
    public void onClick(View v) {
        if (v==tv_from_address){
            copyAddress(tv_from_address);
        }else if (v==tv_receive_address){
            copyAddress(tv_receive_address);
        }
    }

    /**
     * Copies the view's current text, which may be empty if the record never loaded.
     */
    private void copyAddress(TextView textView) {
        CommonUtils.copy(this,textView.getText().toString());
        toast(R.string.str_address_has_copy);
    }
}
