/*
 * Shows a paged list of category "2" messages for the signed-in account in a pull-to-refresh list,
 * with load-more, tap to mark as read and long-press to delete. A refresh sets startPage to 1 and
 * a load-more increments it. Both then call getDatas, which posts a GetMessageApi request with
 * page size 20 and either replaces mDatas (page 1) or appends to it. The static refresh_layout
 * mirrors the live view's layout so the static refresh() can trigger a reload from elsewhere. A
 * confirmed delete re-requests page 1 instead of editing the list locally.
 */
package com.obmevo.wallet.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseTitleBarFragment;
import com.obmevo.wallet.http.api.DeleteMsgApi;
import com.obmevo.wallet.http.api.GetMessageApi;
import com.obmevo.wallet.http.api.LoginApi;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.http.model.MesageData;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.ui.activity.MessageNoticeActivity;
import com.obmevo.wallet.ui.adapter.SystemMessageAdapter;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.obmevo.wallet.widget.SpacesItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageTabFragment extends BaseTitleBarFragment<MessageNoticeActivity> implements OnRefreshListener, OnLoadMoreListener{

    /**
     * Points at the refresh layout of the most recently created view, for refresh(). It is null
     * before any initView and after that view is destroyed.
     */
    private static SmartRefreshLayout refresh_layout;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The 1-based page of the latest request: onRefresh resets it, onLoadMore increments it, and a
     * failed load-more rolls it back.
     */
    private int  startPage;
    /**
     * The adapter is built on this same list, so it is only ever mutated in place (clear/addAll)
     * and never reassigned.
     */
    private List<MesageData> mDatas = new ArrayList<>();
    private SystemMessageAdapter adapter;

    public static SystemMessageTabFragment newInstance() {
        Bundle args = new Bundle();

        SystemMessageTabFragment fragment = new SystemMessageTabFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * autoRefresh goes through the listener to onRefresh, so an outside caller gets a normal
     * page-1 reload. It does nothing while no view exists.
     */
    public static void refresh(){
        if (refresh_layout!=null)refresh_layout.autoRefresh();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_tab_layout;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // Publishes this view's layout to the static field so refresh() reaches it.
        refresh_layout = mRefreshLayout;
        RecyclerView rv_message = findViewById(R.id.rv_message);
        rv_message.hasFixedSize();
        rv_message.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rv_message.addItemDecoration(new SpacesItemDecoration(requireContext(), 1));
        rv_message.setAdapter(adapter = new SystemMessageAdapter(mDatas));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Marks the item read only in memory; no request is sent, and the whole list is
                // redrawn.
                mDatas.get(position).setIsRead(1);
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                new MessageDialog.Builder(requireContext())
                        .setMessage("您确定要删除此条消息吗？")
                        // 确定按钮文本
                        .setConfirm(R.string.str_sure)
                        .setMessageSize(16)
                        .setOkTextColor(getResources().getColor(R.color.color_1950bc))
                        .setCancel(R.string.str_cancel).setCancelable(false)
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // Falls back to -1 when no user is stored; the id is sent to the
                                // server as a string.
                                LoginApi.UserBean user =AccountManage.getInstance().getUser();
                                int  sendUserId =user!=null?user.getId().intValue():-1;
                                // Deletes the long-pressed message under category "2". The
                                // position is looked up in mDatas when Confirm is pressed, not
                                // when the dialog opens.
                                EasyHttp.post(requireActivity())
                                        .api(new DeleteMsgApi().setId(mDatas.get(position).getId()).setSendUserId(String.valueOf(sendUserId)).setMsgCategory("2"))
                                        .request(new OnHttpListener<HttpData<String>>() {
                                            @Override
                                            public void onSucceed(HttpData<String> result) {
                                                // After a successful delete, page 1 is reloaded so
                                                // the list matches the server; no item is removed
                                                // locally.
                                                if (result.isRequestSucceed()){
                                                    toast("删除成功");
                                                    startPage = 1;
                                                    getDatas();
                                                }
                                            }

                                            @Override
                                            public void onFail(Exception e) {
                                                toast(e.getMessage());
                                            }
                                        });
                                // Dismissed as soon as the request is queued, without waiting for
                                // its result.
                                dialog.dismiss();
                            }
                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                // Returning true consumes the long press, so no click follows when the finger lifts.
                return true;
            }
        });

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // The first load runs through onRefresh, the same path as a user pull.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        startPage = 1;
        getDatas();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        startPage +=1;
        getDatas();
    }
    /**
     * Requests page startPage for the current user and merges the result into mDatas, ending both
     * refresh and load-more indicators on success and on failure.
     */
    private void getDatas() {
        LoginApi.UserBean user =AccountManage.getInstance().getUser();
        int  sendUserId =user!=null?user.getId().intValue():-1;
        // Captures the page so the callback knows which page it answered, even if startPage
        // changes meanwhile, for example a pull resetting it to 1 while page 3 is in flight.
        final int page = startPage;
        EasyHttp.post(this).api(new GetMessageApi().setMsgCategory("2").setPageSize(20).setPageNo(page).setSendUserId(sendUserId)).request(new HttpCallback<HttpData<List<MesageData>>>(this) {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSucceed(HttpData<List<MesageData>> data) {
                // Both indicators are stopped whichever gesture started the request.
                finishRefresh();
                if (data == null) return;
                List<MesageData> datas = data.getData();
                // Page 1 replaces the list. Later pages append, and an empty later page only shows
                // an "all loaded" toast and leaves the list as it was.
                if (page == 1) {
                    mDatas.clear();
                    mDatas.addAll(datas);
                } else {
                    if (datas.isEmpty())
                        toast(R.string.str_data_all_load);
                    else
                        mDatas.addAll(datas);
                }
                // Hands the adapter the same list reference it already holds, then redraws
                // everything.
                adapter.setMsgData(mDatas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Undoes the load-more step. For example, if startPage moved from 2 to 3 and page
                // 3 failed, it goes back to 2, so the next load-more asks for 3 again. It is
                // skipped if another request has changed startPage since.
                if (page > 1 && startPage == page) startPage = page - 1;
                finishRefresh();
            }
        });
    }
    private void finishRefresh() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroyView() {
        // Clears the static field only if it still holds this view's layout, since a newer
        // instance may already have replaced it.
        if (refresh_layout == mRefreshLayout) refresh_layout = null;
        super.onDestroyView();
    }
}
