/*
 * Collects a top-up amount and a payment channel, then hands both to the web payment screen.
 * initView builds the adapter over an empty list. initData starts the channel request, which
 * attaches the adapter and fills it on success, and it also wires the amount watcher and row
 * clicks. The chosen channel is kept in payport: it is set to the first channel on load and
 * replaced on each row tap. The next button checks the amount, then payport, before passing the
 * amount text and the channel's portUrl on as extras.
 */
package com.obmevo.wallet.modleNew3.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseRecyclerViewAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseMustLoginActivity;
import com.obmevo.wallet.http.api.PayPortApi;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.ui.adapter.PayPortAdapter;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseMustLoginActivity {
    int pay_type=0;
    EditText recharge_num;
    TitleBar titleBar;
    TextView need_amount;
    RecyclerView pay_list;
    PayPortAdapter payPortAdapter;
    /**
     * Starts empty so the adapter can be built before any data arrives; a successful response
     * replaces it with the server's list.
     */
    List<PayPortApi.payport> payportList= new ArrayList<>();
    /**
     * The channel the payment will go through. It stays null until the list loads or a row is
     * tapped, and the next button refuses to go on while it is null.
     */
    PayPortApi.payport payport = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        recharge_num = findViewById(R.id.recharge_num);
        need_amount = findViewById(R.id.need_amount);
        pay_list = findViewById(R.id.pay_list);
        payPortAdapter = new PayPortAdapter(this,payportList);
    }

    @Override
    protected void initData() {
        getPayPortList();
        // Shows the required amount as "0.00" until the user types.
        need_amount.setText(getString(R.string.str_need_recharge,"0.00"));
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
                // The right title button opens the top-up history list.
                startActivity(new Intent(RechargeActivity.this,RechargeRecordActivity.class));
            }
        });
        recharge_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text decides the state. "  50 " shows 50 in the summary with the
                // input at 24sp, while blank or spaces-only text resets the input to 16sp and the
                // summary to "0.00".
                if (!TextUtils.isEmpty(s.toString().trim())){
                    recharge_num.setTextSize(24);
                    need_amount.setText(getString(R.string.str_need_recharge,s.toString().trim()));
                }else{
                    recharge_num.setTextSize(16);
                    need_amount.setText(getString(R.string.str_need_recharge,"0.00"));
                }
            }
        });
        setOnClickListener(R.id.btn_recharge_next);
        payPortAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<PayPortApi.payport>() {
            @Override
            public void onItemClick(BaseRecyclerViewAdapter<PayPortApi.payport> adapter, View view, int position) {
                // Marks the row as selected in the adapter and remembers its channel, replacing
                // the default first entry.
                payPortAdapter.setSelectPos(position);
                payport = adapter.getItem(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId()== R.id.btn_recharge_next){
            String value = recharge_num.getText().toString().trim();
            // The amount is checked before the channel, so an empty amount is reported even when
            // no channel is chosen either.
            if (TextUtils.isEmpty(value)){
                toast(getString(R.string.g_transfer_input_money));
                return;
            }
            if (payport ==null){
                toast("请选择支付通道");
                return;
            }
            Intent intent = new Intent(this,RechargeWebActivity.class);
            // The keys "value" and "portUrl" must match the ones RechargeWebActivity reads.
            intent.putExtra("value",value);
            intent.putExtra("portUrl",payport.getPortUrl());
            startActivity(intent);
        }
    }

    private void getPayPortList(){
        EasyHttp.post(this).api(new PayPortApi().setStatus(1))
                .request(new OnHttpListener<HttpData<List<PayPortApi.payport>>>() {

                    @Override
                    public void onSucceed(HttpData<List<PayPortApi.payport>> result) {
                        // A response flagged as failed returns early, leaving the list empty and
                        // payport null.
                        if (!result.isRequestSucceed())return;
                        payportList = result.getData();
                        pay_list.hasFixedSize();
                        pay_list.setLayoutManager(new LinearLayoutManager(RechargeActivity.this));
                        pay_list.setAdapter(payPortAdapter);
                        payPortAdapter.setList(payportList);
                        // Defaults the selection to the first channel; a null or empty list leaves
                        // payport as it was.
                        if (payportList!=null && payportList.size()>0)
                        payport=payportList.get(0);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Falls back to toString when the exception has no message, so the toast
                        // always gets a non-null text.
                        toast(e.getMessage() != null ? e.getMessage() : e.toString());
                    }
                });
    }

    @Override
    protected boolean enabledLogin() {
        return false;
    }
}
