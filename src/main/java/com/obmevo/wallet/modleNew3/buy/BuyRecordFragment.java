/*
 * Paged list of the user's orders for one order status. newInstance stores the status in the
 * arguments, and onCreate reads it back, defaulting to 1. initData wires the pull-to-refresh
 * layout and starts an automatic refresh. A refresh resets the page to 1, and getData posts the
 * user id, status, page and page size. A first-page reply replaces the list, later pages append to
 * it, and the page count from each reply caps load-more. Tapping a row opens BSDetailActivity with
 * that order's id and type.
 */
package com.obmevo.wallet.modleNew3.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppFragment;
import com.obmevo.wallet.http.api.BuyOrdersApi;
import com.obmevo.wallet.http.model.BSData;
import com.obmevo.wallet.http.model.BuyRecordData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.other.AccountManage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BuyRecordFragment extends BaseAppFragment<BuySellRecordActivity> implements OnRefreshListener, OnLoadMoreListener {

    private static final String ARG_PARAM1 = "orderStatus";


    RecyclerView record_list;
    SmartRefreshLayout refreshLayout;

    List<BSData> list = new ArrayList<>();
    RecordAdapter recordAdapter;

    /**
     * page is the 1-based page last requested; totalPage is its upper bound, updated from each
     * successful reply.
     */
    private int page = 1;
    private int pageSize = 20;
    private int totalPage = 1;
    private int orderStatus = 1;

    public static BuyRecordFragment newInstance(int orderStatus) {
        BuyRecordFragment fragment = new BuyRecordFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderStatus = getArguments().getInt(ARG_PARAM1, 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_record;
    }

    @Override
    protected void initView() {
        record_list = findViewById(R.id.record_list);
        refreshLayout = findViewById(R.id.refreshLayout);

    }

    @Override
    protected void initData() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recordAdapter = new RecordAdapter();
        record_list.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        record_list.setAdapter(recordAdapter);
        // autoRefresh starts the first load through onRefresh, which is why both listeners are set
        // before it.
        refreshLayout.autoRefresh();
        recordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                Intent intent = new Intent(requireContext(), BSDetailActivity.class);
                // The id and order type are sent under the extra keys that BSDetailActivity reads.
                intent.putExtra("bsId", recordAdapter.getItem(position).getId());
                intent.putExtra("bsType", recordAdapter.getItem(position).getOrderType());
                startActivity(intent);
            }
        });
    }

    private void getData() {
        EasyHttp.post(this)
                .api(new BuyOrdersApi()
                        .setUid(AccountManage.getInstance().getUser().getUid())
                        .setOrderStatus(orderStatus)
                        .setPage(page)
                        .setLimit(pageSize)
                )
                .request(new OnHttpListener<HttpData<BuyRecordData>>() {
                    @Override
                    public void onSucceed(HttpData<BuyRecordData> result) {
                        // Both the refresh and load-more indicators are stopped, since either
                        // action can have started this request.
                        finishRefresh();
                        if (result.isRequestSucceed()) {
                            totalPage = result.getData().getPages();
                            // Page 1 swaps in the server's list in place of the old one, so a
                            // refresh drops previously loaded rows.
                            if (page == 1) {
                               list = result.getData().getData();
                            } else {
                                list.addAll(result.getData().getData());
                            }
                            // The no-order text and empty-list image are passed along with the
                            // rows.
                            recordAdapter.setData(list,getString(R.string.str_no_order),R.mipmap.list_empty2);
                            recordAdapter.notifyDataSetChanged();

                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        finishRefresh();
                        // A failed load-more steps page back, so the next load-more asks for the
                        // same page again; page never drops below 1 here.
                        if (page > 1) {
                            page--;
                        }
                        e.printStackTrace();
                    }
                });

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page advances before the check. With totalPage 3 and page 3 loaded, page becomes 4,
        // exceeds the cap, and only the spinner is closed, with no request sent.
        page++;
        if (page > totalPage) {
            refreshLayout.finishLoadMore();
        } else {
            getData();
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getData();
    }


    private void finishRefresh(){
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
