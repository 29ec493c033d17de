/*
 * Displays one message that start() passes as the "mesageData" extra, reports it as read and tells
 * listeners about it. initData reads the extra, fills the title, time and content views, sends a
 * ReadMessage request with the message id, the logged-in user's id and the message type, then
 * posts a MessageEvent on the default EventBus. The screen extends the must-login base and returns
 * true from enabledLogin.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseMustLoginActivity;
import com.obmevo.wallet.event.MessageEvent;
import com.obmevo.wallet.http.api.ReadMessage;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.http.model.TransationMesageData;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.utils.TimesUtils;

import org.greenrobot.eventbus.EventBus;

public class SysMessageDetailActivity extends BaseMustLoginActivity {

    private TextView tv_msg_title;
    private TextView tv_msg_time;
    private TextView tv_msg_content;
    private TransationMesageData mesageData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        tv_msg_title= findViewById(R.id.tv_msg_title);
        tv_msg_time= findViewById(R.id.tv_msg_time);
        tv_msg_content= findViewById(R.id.tv_msg_content);
    }

    @Override
    protected void initData() {
        // The key must match the one used in start().
        mesageData =(TransationMesageData)getSerializable("mesageData");
        tv_msg_title.setText(mesageData.getTitle());
        // The creation time is in seconds and is multiplied by 1000 for milliseconds, so 1 becomes
        // 1000; the shown text is hours and minutes followed by month and day.
        tv_msg_time.setText(TimesUtils.getTimeStr(mesageData.getCreateTime() * 1000L, "HH:mm MM/dd"));
        tv_msg_content.setText(mesageData.getContent());
        readMessage(mesageData);
        // Posted immediately after the request is sent, without waiting for the server to confirm
        // the read.
        EventBus.getDefault().post(new MessageEvent());
    }

    private void readMessage(TransationMesageData mesageData){
        ReadMessage readMessage = new ReadMessage();
        readMessage.setId(mesageData.getId());
        // The account's user id is narrowed to int with intValue().
        readMessage.setSendUserId(AccountManage.getInstance().getUser().getId().intValue());
        // The numeric message type is sent as a string by concatenating it with an empty string.
        readMessage.setMsgCategory(mesageData.getMsgType() + "");
        EasyHttp.post(this).api(readMessage).request(new HttpCallback<HttpData<String>>(this) {

            @Override
            public void onSucceed(HttpData<String> data) {
                String result = data.getData();

            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sys_message_detail;
    }

    @Override
    protected boolean enabledLogin() {
        return true;
    }

    /**
     * The message travels as a serialized extra under "mesageData", the same key that initData
     * reads back.
     */
    public static void start(Context context, TransationMesageData mesageData){
        Intent intent = new Intent(context, SysMessageDetailActivity.class);
        intent.putExtra("mesageData",mesageData);
        context.startActivity(intent);
    }
}
