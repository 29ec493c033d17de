/*
 * Lists the user's exchange records for one calendar month, with pull-to-refresh and load-more
 * paging. The title bar's right text holds the month as "year-month" and is the single source for
 * every query. initData seeds it with the current month, the month picker overwrites it, and
 * refresh and load-more read it back. getData turns that text into a start and end time in seconds
 * and posts them with the user id, page and page size. Refresh replaces the adapter's rows,
 * load-more appends them, and tapping a row opens ExchangeH5DetailActivity with the row as the
 * "exchange" extra.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.api.ExchangeRecordApi;
import com.obmevo.wallet.http.model.ExchangeRecordEntry;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.modle.selectWidget.ClassSelectWidget;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.ui.adapter.ExchangeRecordAdapter;
import com.obmevo.wallet.utils.TimesUtils;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.Calendar;

public class ExchangeH5RecordActivity extends BaseAppActivity implements OnTitleBarListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, ExchangeH5RecordActivity.class);
        // The new-task flag is added whatever kind of context starts the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    TitleBar titleBar;
    RecyclerView exchange_list;
    SmartRefreshLayout fresh_layout;

    ExchangeRecordAdapter exchangeRecordAdapter;

    /**
     * Page numbers start at 1. Refresh and month changes reset the page to 1, and load-more bumps
     * it before requesting. A failed load-more steps it back so the same page is requested again.
     */
    private int page     = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_h5_record;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        exchange_list = findViewById(R.id.exchange_list);
        fresh_layout = findViewById(R.id.fresh_layout);

    }

    @Override
    protected void initData() {
        // Calendar.MONTH counts from 0, hence the +1. March gives "Y-3" with no leading zero,
        // which is the form getData splits on "-".
        String time = TimesUtils.getCurrentCalendar().get(Calendar.YEAR) + "-" +
                (TimesUtils.getCurrentCalendar().get(Calendar.MONTH) + 1);
        titleBar.setRightTitle(time);
        titleBar.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 300);

        exchangeRecordAdapter = new ExchangeRecordAdapter();
        exchange_list.setLayoutManager(new LinearLayoutManager(this));
        exchange_list.setAdapter(exchangeRecordAdapter);

        exchangeRecordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(ExchangeH5RecordActivity.this, ExchangeH5DetailActivity.class);
                // Only "exchange" is supplied, so the detail screen renders this row directly
                // instead of fetching it.
                intent.putExtra("exchange", exchangeRecordAdapter.getItem(position));
                startActivity(intent);
            }
        });

        titleBar.setOnTitleBarListener(this);
        fresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData(titleBar.getRightTitle().toString(), false);
            }
        });
        fresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getData(titleBar.getRightTitle().toString(), true);
            }
        });
        // Triggers the refresh listener, which performs the first load with page 1.
        fresh_layout.autoRefresh();
    }

    @Override
    public void onTitleClick(View v) {
        super.onTitleClick(v);
        // Tapping the title closes the screen.
        finish();
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // The picked date becomes the title text, so later refreshes and loads reuse it. It is
        // also the query for a fresh first page.
        FullScreenDialog.show(new ClassSelectWidget(1, (date, position, key) -> {
            titleBar.setRightTitle(date);
            page = 1;
            getData(date, false);
        }));

    }

    private void getData(String time, boolean isLoad) {

        String startTime = "";
        String endTime = "";

        // An empty time leaves startTime and endTime as empty strings, so the request carries no
        // range.
        if (!TextUtils.isEmpty(time)) {
            Calendar cal = Calendar.getInstance();
            String[] s = time.split("-");
            // 设置月份（注意：月份从0开始，0表示1月，11表示12月）
            cal.set(Integer.parseInt(s[0]), Integer.parseInt(s[1]) - 1, 1, 0, 0, 0);
            // cal.set does not touch the millisecond field taken from getInstance; dividing by
            // 1000 converts to seconds and drops it. For "Y-2" the start is the 1st of February at
            // 00:00:00 local time.
            startTime = String.valueOf(cal.getTime().getTime() / 1000);

            // 获取当前月份的最后一天
            cal.set(Integer.parseInt(s[0]), Integer.parseInt(s[1]) - 1, cal.getActualMaximum(Calendar.DATE), 23, 59, 59); // 将日期设置为最后一天
            // getActualMaximum is read after the first set, so it measures the chosen month. For
            // "Y-2" it returns 28 or 29, and the end becomes that day at 23:59:59.
            endTime = String.valueOf(cal.getTime().getTime() / 1000);
        }

        EasyHttp.post(this)
                .api(new ExchangeRecordApi()
                        .setStartTime(startTime)
                        .setEndTime(endTime)
                        .setUid(AccountManage.getInstance().getUser().getUid())
                        .setPage(page)
                        .setPageSize(pageSize)
                )
                .request(new OnHttpListener<HttpData<ExchangeRecordEntry>>() {
                    @Override
                    public void onSucceed(HttpData<ExchangeRecordEntry> data) {
                        // Both spinners are stopped because one callback serves refresh and
                        // load-more alike.
                        fresh_layout.finishRefresh();
                        fresh_layout.finishLoadMore();
                        if (data.isRequestSucceed()) {
                            if (isLoad) {
                                // data.getData().getData() unwraps the response envelope and then
                                // the entry's row list.
                                exchangeRecordAdapter.addDatas(data.getData().getData());
                            } else {
                                exchangeRecordAdapter.setData(data.getData().getData());
                            }
                        } else if (isLoad) {
                            // An unsuccessful load-more undoes the page increment; an unsuccessful
                            // refresh leaves the current rows in place.
                            page--;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        fresh_layout.finishRefresh();
                        fresh_layout.finishLoadMore();
                        if (isLoad) {
                            page--;
                        }
                    }
                });
    }

}
