/*
 * Shows the details of one wallet transaction message to a logged-in user. The message object
 * arrives as an intent extra. initData reads it and posts a message-detail request with its id.
 * Only when that request succeeds does the screen mark the message read and fetch the transaction
 * record. The record's status code picks the status texts and icon, and its addresses, hash, time
 * and remark fill the views. The transaction callback writes straight into the view fields
 * assigned in initView, so those fields stay null until initView has run.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseMustLoginActivity;
import com.obmevo.wallet.http.api.LoginApi;
import com.obmevo.wallet.http.api.MessageDetailApi;
import com.obmevo.wallet.http.api.OrderDetailApi;
import com.obmevo.wallet.http.api.ReadMessage;
import com.obmevo.wallet.http.model.ExchangeRecordEntry;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.http.model.TransationBean;
import com.obmevo.wallet.http.model.TransationMesageData;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.utils.TimeUtils;

public class OrderDetailActivity  extends BaseMustLoginActivity {


    /**
     * Puts the message under the key "data", which initData reads back through getSerializable, so
     * the two keys must stay identical.
     */
    public static void start(Context context, TransationMesageData messageData) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("data",messageData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    private TextView  t_trans_value;
    private  TextView  t_trans_status;
    private  TextView  amount;
    private  TextView  t_trans_amount;
    private  TextView  address;
    private  TextView  t_trans_address;
    private  TextView  trans_time;
    private  TextView  t_trans_time;
    private  TextView  order_id;
    private  TextView  t_trans_orderid;
    private  TextView  t_trans_remarks;

    private  TextView  deal_price;
    private  TextView  cash_to_account;

    LinearLayout address_ll;
    LinearLayout deal_ll;
    LinearLayout cash_ll;

    @Override
    protected void initView() {

        address_ll = findViewById(R.id.address_ll);
        deal_ll = findViewById(R.id.deal_ll);
        cash_ll = findViewById(R.id.cash_ll);

        t_trans_value = findViewById(R.id.t_trans_value);
        t_trans_status = findViewById(R.id.t_trans_status);
        amount = findViewById(R.id.amount);
        t_trans_amount = findViewById(R.id.t_trans_amount);
        address = findViewById(R.id.address);
        t_trans_address = findViewById(R.id.t_trans_address);
        trans_time = findViewById(R.id.trans_time);
        t_trans_time = findViewById(R.id.t_trans_time);
        order_id = findViewById(R.id.order_id);
        t_trans_orderid = findViewById(R.id.t_trans_orderid);
        t_trans_remarks = findViewById(R.id.t_trans_remarks);

        tv_status = findViewById(R.id.tv_status);
        deal_price = findViewById(R.id.deal_price);
        cash_to_account = findViewById(R.id.cash_to_account);
        tvValue = findViewById(R.id.tvValue);
        tvState = findViewById(R.id.tvState);
        tvStateText = findViewById(R.id.tvStateText);
        tvTime = findViewById(R.id.tvTime);
        tvActualPrice = findViewById(R.id.tvActualPrice);
        tv_gasfee = findViewById(R.id.tv_gasfee);
        tvReciverAddress = findViewById(R.id.tvReciverAddress);
        tvSenderAddress = findViewById(R.id.tvSenderAddress);
        tvTransId = findViewById(R.id.tvTransId);
        tvActualValue = findViewById(R.id.tvActualValue);
        tvNote = findViewById(R.id.tvNote);
        iv_status = findViewById(R.id.iv_status);

        ulla_ll = findViewById(R.id.ulla_ll);
        cardLayout = findViewById(R.id.cardLayout);
        actual_ll =findViewById(R.id.actual_ll);
        gasfee_ll =findViewById(R.id.gasfee_ll);
        reciver_ll =findViewById(R.id.reciver_ll);
    }

    /**
     * Message handed over by start. Its id is the one value passed to getData, readMessage and
     * getTransationInfo, so all three requests refer to the same item.
     */
    TransationMesageData messageData;

    @Override
    protected void initData() {
        messageData = (TransationMesageData) getSerializable("data");
        // getData takes an int, so the message id is passed as an int. The later requests receive
        // that same int.
        getData(messageData.getId());
    }

    /**
     * Reports the message as read on the server, tagged with the current user's id. The reply
     * string is fetched but not used by anything on this screen.
     */
    private void readMessage(long id){
        LoginApi.UserBean user = AccountManage.getInstance().getUser();
        // Falls back to -1 as the sender id when AccountManage holds no user. The read request is
        // still sent in that case.
        int userId = user!=null ?user.getId().intValue():-1;
        ((PostRequest) EasyHttp.post(this).api(new ReadMessage().setId(id).setSendUserId(userId))).request(new HttpCallback<HttpData<String>>(this){
            @Override
            public void onSucceed(HttpData<String> result){
                String strResult = result.getData();
            }
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * Fetches the transaction record, sending the id as a string. It fills the detail views from
     * the record, or shows the server message and closes the screen when the record is null.
     */
    private void getTransationInfo(long id){
        ((PostRequest) EasyHttp.post(this).api(new OrderDetailApi().setId(String.valueOf(id)))).request(new HttpCallback<HttpData<TransationBean>>(this){
            @Override
            public void onSucceed(HttpData<TransationBean> mData){
               data = mData.getData();
               // A successful call can still carry no record. Returning here keeps the later
               // setters from reading a null record.
               if(data==null)
               {
                   toast(mData.getMessage());
                   finish();
                   return;
               }

                String status="";
                String statusText="";
                // Maps the status code to texts and an icon. 1 is in progress, 2 is successful
                // with "finished" as the second text, 3 is failed and 4 is cancelled, and 3 and 4
                // share the cancel icon. Any other value leaves both strings empty and the icon
                // unchanged.
                switch (data.getTxStatus())
                {
                    case 1:
                        status= getString(R.string.str_ing);
                        statusText =getString(R.string.str_ing);
                        iv_status.setBackground(getDrawable(R.mipmap.g_result_going));
                        break;
                    case 2:
                        status=getString(R.string.str_successful);
                        statusText=getString(R.string.str_finished);
                        iv_status.setBackground(getDrawable(R.mipmap.g_result_done));
                        break;
                    case 3:
                        status= getString(R.string.str_fail);
                        statusText =getString(R.string.str_fail);
                        iv_status.setBackground(getDrawable(R.mipmap.g_result_cancle));
                        break;

                    case 4:
                        statusText =getString(R.string.common_cancel);
                        status=getString(R.string.common_cancel);
                        iv_status.setBackground(getDrawable(R.mipmap.g_result_cancle));
                        break;
                }
                tvReciverAddress.setText(data.getToAddress());
                tvSenderAddress.setText(data.getFromAddress());
                tvTransId.setText(data.getTxHash());
                tv_status.setText(status);
                t_trans_status.setText(statusText);
                tvState.setText(status);
                tvStateText.setText(statusText);
                // updateTime is in seconds and is scaled to milliseconds. For example,
                // 1,700,000,000 s becomes 1,700,000,000,000 ms. The L suffix keeps that product in
                // long arithmetic. The pattern shows month, day and time but no year.
                t_trans_time.setText(TimeUtils.millis2String(data.getUpdateTime()*1000L,"MM-dd HH:mm:ss")+"");
                // A null or empty remark shows as blank rather than the text "null". The same
                // value feeds both note views.
                tvNote.setText(TextUtils.isEmpty(data.getRemark()) ?"":data.getRemark()+"");
                t_trans_remarks.setText(TextUtils.isEmpty(data.getRemark()) ?"":data.getRemark()+"");

            }
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * Posts the message-detail request with a plain listener. On failure it only toasts the
     * exception message. On success it ignores the payload and starts the read-mark and
     * transaction requests. Those two run independently, with no order between their replies.
     */
    private void getData(int id){
        ((PostRequest) EasyHttp.post(this).api(new MessageDetailApi().setId(id))).request(new OnHttpListener<HttpData<ExchangeRecordEntry.Data>>() {
            /** 请求失败 */
            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
            }
            /** 请求成功 */
            @Override
            public void onSucceed(HttpData<ExchangeRecordEntry.Data> result){
                readMessage(id);
                getTransationInfo(id);
            }
        });
    }

    @Override
    protected boolean enabledLogin() {
        return true;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }
    private TextView tv_status;
    private TextView tvValue;
    private TextView tvState;
    private TextView tvStateText;
    private TextView tvTime;
    private TextView tvActualPrice;
    private TextView tv_gasfee;
    private TextView tvReciverAddress;
    private TextView tvSenderAddress;
    private TextView tvTransId;
    private TextView tvActualValue;
    private TextView tvNote;
    private ImageView iv_status;
    LinearLayout ulla_ll;
    CardView cardLayout;
    LinearLayout actual_ll;
    LinearLayout gasfee_ll;
    LinearLayout reciver_ll;

    /**
     * Last transaction record received. It stays null until getTransationInfo gets a non-null
     * record.
     */
    private TransationBean data = null;
    int type=0;


}
