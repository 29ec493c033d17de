/*
 * Shows the paged top-up history, filtered by status tabs. initIndicator builds four tabs; tapping
 * one stores its index in status, resets page to 1 and reloads. Pull-to-refresh and load-more
 * reuse the same status and page fields. getRechargeData sends page, a fixed limit of 20 and
 * status to the server; the reply replaces the adapter's rows for page 1 and is appended for later
 * pages. finishRefresh closes both the refresh and load-more indicators after each response.
 */
package com.obmevo.wallet.modleNew3.recharge;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseMustLoginActivity;
import com.obmevo.wallet.http.api.RechargeRecordApi;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.http.model.RechargeRecordData;
import com.obmevo.wallet.modleNew.interfacePackage.RefreshListener;
import com.obmevo.wallet.utils.ViewHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class RechargeRecordActivity extends BaseMustLoginActivity {
    /**
     * Index of the selected tab, sent as the txStatus filter; 0 is the first tab.
     */
    int status=0;
    private RechargeRecordAdapter otherPageLogAdapter;
    private int type;
    ArrayList<RechargeRecordData> list = new ArrayList<>();
    ArrayList<RechargeRecordData> newlist = new ArrayList<>();
    private MagicIndicator indicator;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * One-based number of the last requested page, shared by refresh, load-more and tab taps.
     */
    private   int page= 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_record;
    }



    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView=findViewById(R.id.recyclerView);
        indicator = findViewById(R.id.quotos_child_indicator);
        initIndicator();

        otherPageLogAdapter = new RechargeRecordAdapter();
        otherPageLogAdapter.setOnItemClickListener((adapter, view, position) -> {

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(otherPageLogAdapter);
        ViewHelper.initSmartRefreshLayout(refreshLayout, new RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts over from page 1 on the current tab, so the response replaces
                // the list.
                page =1;
                getRechargeData(status);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page. If that request fails, the failure handler
                // steps the counter back, so the same page is requested again next time.
                page++;
                getRechargeData(status);
                finishRefresh();
            }
        });
        // Starts a refresh from code, so the list fills without the user pulling.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData() {
        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View titleBar) {
                finish();
            }

            @Override
            public void onTitleClick(View titleBar) {

            }

            @Override
            public void onRightClick(View titleBar) {

            }
        });
    }
    private void initIndicator() {
        List<String> mDataList = new ArrayList<>();
        // The tab order fixes the status that is sent: index 0 has the all label, 1
        // str_record_doing, 2 str_record_success and 3 str_record_fail. Codes 1 to 3 are the same
        // ones RechargeRecordAdapter maps to these labels.
        mDataList.add(getString(R.string.all));

        mDataList.add(getString(R.string.str_record_doing));
        mDataList.add(getString(R.string.str_record_success));
        mDataList.add(getString(R.string.str_record_fail));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView   titleView = new ColorTransitionPagerTitleView(context);
                // Context.getColor(int) exists only from API 23, so older devices keep the title
                // view's default colors.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    titleView.setNormalColor(getColor(R.color.color_767d8c));
                    titleView.setSelectedColor(getColor(R.color.color33));
                }
                titleView.setText(mDataList.get(index));
                titleView.setTextSize(14);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tells the navigator this tab is now selected and redraws the titles, so
                        // the highlight and indicator follow the tap.
                        commonNavigator.onPageSelected(index);
                        commonNavigator.notifyDataSetChanged();
                        if (status != index)newlist.clear();
                        status = index;
                        // Any tab tap, even on the current tab, restarts at page 1, so the reply
                        // replaces the rows shown.
                        page = 1;
                        getRechargeData(status);

                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // Same API 23 guard as for the titles; below it, the indicator keeps its default
                // color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    linePagerIndicator.setColors(getColor(R.color.color33));
                linePagerIndicator.setRoundRadius(3.0f);
                return linePagerIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
    }
    /**
     * Closes both indicators, because the same response path serves both refresh and load-more.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
    private void getRechargeData( int status){
        EasyHttp.post(RechargeRecordActivity.this)
                .api(new RechargeRecordApi().setPage(page).setLimit(20).setTxStatus(status))
                .request(new OnHttpListener<HttpData<RechargeRecordData>>() {
                    @Override
                    public void onSucceed(HttpData<RechargeRecordData> result) {
                        finishRefresh();
                        // The page field is read when the reply arrives, not when the request was
                        // sent; page 1 replaces the adapter's rows.
                        if (page == 1) otherPageLogAdapter.setData(result.getData().getData());
                        else otherPageLogAdapter.addDatas(result.getData().getData()); // a later page goes below the rows shown
                    }

                    @Override
                    public void onFail(Exception e) {
                        finishRefresh();
                        // Steps page back after a failed load-more. A failed page 3 returns the
                        // counter to 2, so the next load-more asks for 3 again; page 1 is never
                        // lowered to 0.
                        if (page > 1) page--;
                    }
                });
    }

    @Override
    protected boolean enabledLogin() {
        return false;
    }
}
