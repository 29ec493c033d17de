/*
 * Shows the logged-in member's exchange history from one request and opens a record's detail on
 * tap. initData fetches page 1 with a page size of 200 once, with no refresh or further paging. A
 * successful response replaces the contents of mDatas, the list given to the adapter, and the
 * adapter is told to redraw. A tap looks up the row and passes its id as a string to
 * ExchangeDetailActivity.
 */
package com.obmevo.wallet.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseRecyclerViewAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.api.GetExchangeListApi;
import com.obmevo.wallet.http.api.LoginApi;
import com.obmevo.wallet.http.model.ExchangeHistoryData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.ui.adapter.ExchangeHistoryAdapter;
import com.obmevo.wallet.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ExchangeHistoryActivity extends BaseAppActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ExchangeHistoryActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; an
        // Activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Handed to the adapter at construction and refilled in place on each successful load.
     */
    private List<ExchangeHistoryData> mDatas    = new ArrayList<>();
    private ExchangeHistoryAdapter    adapter;
    private int                       page     = 1;
    private int                       pageSize = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_history;
    }

    @Override
    protected void initView() {
        RecyclerView view = findViewById(R.id.rv_history);
        view.hasFixedSize();
        view.setLayoutManager(new LinearLayoutManager(this));
        int space = 30;
        view.addItemDecoration(new SpacesItemDecoration(this, space));
        adapter = new ExchangeHistoryAdapter(this, mDatas);
        view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerViewAdapter recyclerAdapter, View itemView, int position) {
                ExchangeHistoryData data = adapter.getItem(position);
                Log.d("test", "data:" + data);
                // A position with no item ends the click without navigating.
                if (data == null) {
                    return;
                }
                String id = data.getId() + "";
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                ExchangeDetailActivity.start(ExchangeHistoryActivity.this, id);
            }
        });
    }

    @Override
    protected void initData() {
        getExchangeList(page, pageSize);
    }

    private void getExchangeList(int page, int pageSize) {
        LoginApi.UserBean gUser = AccountManage.getInstance().getUser();
        // With no logged-in user no request is made, and the list stays empty.
        if (gUser == null) return;
        EasyHttp.post(this)
                .api(new GetExchangeListApi()
                        .setFromMemberId(gUser.getId() + "")
                        .setPage(page + "")
                        .setPageSize(pageSize + "")
                )
                .request(new HttpCallback<HttpData<List<ExchangeHistoryData>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<ExchangeHistoryData>> data) {
                        // The response's success flag is not checked here; a null list leaves the
                        // current rows as they are.
                        List<ExchangeHistoryData> lists = data.getData();
                        if (lists == null) return;
                        // Clearing before adding makes each load replace the rows rather than
                        // append to them.
                        mDatas.clear();
                        mDatas.addAll(lists);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures appear as a toast of the exception message.
                        toast(e.getMessage());
                    }
                });
    }
}
