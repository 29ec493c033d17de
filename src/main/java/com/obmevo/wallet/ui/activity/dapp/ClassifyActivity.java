/*
 * Paged list of dapps for the category given by the "name" extra. initData sets the title, builds
 * the list and starts a refresh. A refresh resets to page 1 and load-more moves to the next page;
 * both call getData, which replaces or extends the shared list and hands it to the adapter.
 * Tapping an item opens DappActivity directly, or first shows a DappGoDialog when the item's
 * riskTip is 1.
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.api.dapp.DappResult;
import com.obmevo.wallet.http.api.dapp.GetClassifyInfoApi;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.ui.dialog.DappGoDialog;
import com.obmevo.wallet.widget.SpacesItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ClassifyActivity extends BaseAppActivity implements OnTitleBarListener, OnRefreshListener, OnLoadMoreListener {

    private TitleBar titleBar;
    private RecyclerView classify_list;
    DappClassifyListAdapter classifyListAdapter;
    SmartRefreshLayout refresh;
    /**
     * name becomes the category sent to the server; editName, if non-empty, replaces the generated
     * title.
     */
    public static void start(Context context, String name, String editName) {
        Intent intent = new Intent(context, ClassifyActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("editName", editName);
        context.startActivity(intent);
    }
    private String name;
    private String editName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title_bar);
        classify_list = findViewById(R.id.classify_list);
        refresh = findViewById(R.id.refresh);
    }

    @Override
    protected void initData() {
        name = getIntent().getStringExtra("name");
        editName = getIntent().getStringExtra("editName");
        // Capitalises the first letter of name, for example "defi" becomes "Defi"; name must be
        // non-null and at least one character long, or substring throws.
        String title = name.substring(0, 1).toUpperCase() + name.substring(1);
        titleBar.setTitle(!TextUtils.isEmpty(editName) ? editName : title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        classify_list.setLayoutManager(layoutManager);
        // The adapter starts with the empty list; page 1 responses later replace list with a new
        // object, which setData passes to the adapter.
        classifyListAdapter = new DappClassifyListAdapter(list);

        classify_list.addItemDecoration(new SpacesItemDecoration(this, RecyclerView.VERTICAL));
        classify_list.setAdapter(classifyListAdapter);
        // Starts the first load through the refresh path: onRefresh, registered just below, sets
        // page 1 and calls getData.
        refresh.autoRefresh();
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        // The dialog's confirm callback opens DappActivity with the data that setData gave the
        // dialog.
        builder = new DappGoDialog.Builder(this, false).setListener(new DappGoDialog.OnListener() {
            @Override
            public void onCompleted(BaseDialog dialog, DappData data) {
                DappActivity.Companion.showActivity(ClassifyActivity.this, data);
            }
        });
        classifyListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                DappData dappData = (DappData) adapter.getItem(position);
                // A riskTip of 1 sends the tap through the confirmation dialog; any other value
                // opens the dapp at once.
                if(dappData.getRiskTip() == 1){
                    //弹框
                    builder.setData(dappData, 9).show();
                }else{
                    // Only the direct path clears prePage and preArea in EventConstans before
                    // opening the dapp.
                    EventConstans.prePage = "";
                    EventConstans.preArea = "";
                    DappActivity.Companion.showActivity(ClassifyActivity.this, dappData);
                }
            }
        });
    }
    DappGoDialog.Builder builder;
    List<DappData> list = new ArrayList<>();
    /**
     * page is 1-based and is sent with every request; totalPage is updated from each successful
     * response and starts at 1, so load-more stays blocked until the first page arrives.
     */
    private int page = 1;
    private int pageSize = 20;
    private int totalPage = 1;
    private void getData() {
        GetClassifyInfoApi getClassifyInfoApi = new GetClassifyInfoApi().setPage(page).setPageSize(pageSize).setCategories(name);
        ((GetRequest) EasyHttp.get(this).api(getClassifyInfoApi))
                .request(new OnHttpListener<HttpData<DappResult>>() {
                    @Override
                    public void onSucceed(HttpData<DappResult> result) {
                        // Both spinners are stopped on every response, whether it succeeded or
                        // not.
                        finishRefresh();
                        if(result.isRequestSucceed()){
                            totalPage = result.getData().getTotalPage();
                            // Page 1 replaces the list, and later pages append to it; for example,
                            // 20 items on page 1 plus 20 on page 2 give 40 rows.
                            if(page == 1){
                                list = result.getData().getList();
                            }else{
                               list.addAll(result.getData().getList());
                            }
                            classifyListAdapter.setData(list);
                        }else if(page > 1){
                            page--;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        finishRefresh();
                        if(page > 1){
                            page--;
                        }
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is increased before the check. For example, with totalPage 2 and page 2, page
        // becomes 3, which is over 2, so the spinner stops and no request is sent.
        page++;
        if (page > totalPage) {
            refreshLayout.finishLoadMore();
        }else{
            getData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always restarts from the first page, and getData then replaces the list.
        page = 1;
        getData();
    }
    
    /**
     * Stops both the refresh and the load-more indicators, so one call covers whichever of them
     * started the request.
     */
    private void finishRefresh() {
        refresh.finishRefresh();
        refresh.finishLoadMore();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify;
    }

}
