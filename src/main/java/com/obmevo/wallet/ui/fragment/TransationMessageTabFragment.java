/*
 * Shows the user's transaction messages (category "0") in a pull-to-refresh list, 20 per page, and
 * lets the user open one or delete one with a long press. initView wires the views, the adapter
 * and the refresh listeners, and initData starts the first load through autoRefresh. A refresh
 * sets startPage to 1 and a load-more raises it; both call getDatas. getDatas replaces or extends
 * mDatas, the list the adapter shares, and then shows or hides the empty view. The static
 * refresh() lets other screens trigger a reload on whichever instance currently owns the static
 * layout.
 */
package com.obmevo.wallet.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.obmevo.wallet.http.api.ReadMessage;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.http.model.TransationMesageData;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.ui.activity.MessageNoticeActivity;
import com.obmevo.wallet.ui.activity.MsgH5DetailActivity;
import com.obmevo.wallet.ui.activity.SysMessageDetailActivity;
import com.obmevo.wallet.ui.adapter.TransationMessageAdapter;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TransationMessageTabFragment extends BaseTitleBarFragment<MessageNoticeActivity> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Static so the static refresh() can reach it; it holds the layout of whichever instance ran
     * initView last, until that instance's view is destroyed.
     */
    private static SmartRefreshLayout refresh_layout;
    /**
     * Layout owned by this instance; onDestroyView compares it with the static field so that only
     * the owning instance clears it.
     */
    private SmartRefreshLayout mRefreshLayout;
    private TransationMessageAdapter adapter;
    /**
     * Backing list given to the adapter in initView and changed in place by getDatas and the click
     * handlers, so adapter positions index straight into it.
     */
    private List<TransationMesageData> mDatas = new ArrayList<>();
    /**
     * 1-based number of the last page requested; onRefresh resets it to 1, onLoadMore raises it
     * first, and getDatas lowers it again when a later page comes back empty or fails.
     */
    private int startPage = 1;

    /**
     * Empty-state view, shown whenever mDatas holds no entries after a load.
     */
    RelativeLayout isEmpty;


    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static TransationMessageTabFragment newInstance() {
        Bundle bundle = new Bundle();
        TransationMessageTabFragment instance = new TransationMessageTabFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Does nothing while no view is live; otherwise autoRefresh reaches onRefresh through the
     * listener that initView set on this layout.
     */
    public static void refresh() {
        if (refresh_layout != null) {
            refresh_layout.autoRefresh();
        }
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // Published to the static field so that refresh() can reach this instance's list.
        refresh_layout = mRefreshLayout;
        isEmpty = findViewById(R.id.isEmpty);
        RecyclerView rv_message = findViewById(R.id.rv_message);
        rv_message.hasFixedSize();
        rv_message.setLayoutManager(new LinearLayoutManager(requireActivity()));
        adapter = new TransationMessageAdapter(mDatas);
        rv_message.setAdapter(adapter);

        // These listeners route both autoRefresh calls (initData and refresh()) and user gestures
        // to onRefresh and onLoadMore.
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setOnLoadMoreListener(this);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Marks the item read locally before navigating, so the list redraws it as read
                // without a refetch.
                mDatas.get(position).setIsRead(1);
                adapter.notifyDataSetChanged();

                TransationMesageData data = mDatas.get(position);
                // Type 2 opens the native detail screen and sends no read request from here; every
                // other type posts a read request and opens the web detail with id, type and
                // exchange type as extras.
                if (data.getMsgType() == 2) {
                    SysMessageDetailActivity.start(requireContext(), data);
                } else {
                    readMessage(data.getId());
                    Intent intent = new Intent(requireContext(), MsgH5DetailActivity.class);
                    intent.putExtra("msgId", data.getId());
                    intent.putExtra("msgType", data.getMsgType());
                    intent.putExtra("exchangeType", data.getExchangeType());
                    startActivity(intent);
                }
            }
        });


        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The dialog is not cancelable, so only its two buttons close it.
                new MessageDialog.Builder(requireContext())
                        .setMessage(R.string.str_delete_title)
                        .setConfirm(R.string.str_sure)
                        .setMessageSize(16)
                        .setOkTextColor(getResources().getColor(R.color.color_1950bc))
                        .setCancel(R.string.str_cancel).setCancelable(false).setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                LoginApi.UserBean user = AccountManage.getInstance().getUser();
                                // The user id is sent as -1 when no user is stored.
                                int userId = user != null ? user.getId().intValue() : -1;
                                // The item is looked up by the long-pressed position when the
                                // request is built, so it must still be at that position when the
                                // user confirms.
                                EasyHttp.post(requireActivity())
                                        .api(new DeleteMsgApi()
                                                .setId(mDatas.get(position).getId())
                                                .setSendUserId(String.valueOf(userId))
                                                .setMsgCategory("1"))
                                        .request(new OnHttpListener<HttpData<String>>() {
                                            @Override
                                            public void onSucceed(HttpData<String> result) {
                                                if (result.isRequestSucceed()) {
                                                    // Reloads from page 1 instead of removing the row
                                                    // locally, so the list matches the server; if the
                                                    // server reports failure, nothing changes on screen.
                                                    startPage = 1;
                                                    getDatas();
                                                    toast(R.string.str_delete_success);
                                                }
                                            }

                                            @Override
                                            public void onFail(Exception e) {
                                                toast(e.getMessage());
                                            }
                                        });
                                // The dialog closes as soon as the request is sent, before any
                                // reply arrives.
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_tab_layout;
    }

    @Override
    protected void initData() {
        // Loading through the refresh layout shows its spinner and calls onRefresh, which fetches
        // page 1.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static field only while it still points at this instance's layout, so a newer
        // instance's layout is not dropped.
        if (refresh_layout == mRefreshLayout) {
            refresh_layout = null;
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        startPage = 1;
        getDatas();
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        startPage += 1;
        getDatas();
    }

    private void getDatas() {
        LoginApi.UserBean user = AccountManage.getInstance().getUser();
        int userId = user != null ? user.getId().intValue() : -1;
        // Snapshot of the requested page, so the callback handles the page it asked for even if
        // startPage changes before the reply.
        final int page = startPage;

        EasyHttp.post(this)
                .api(new GetMessageApi()
                        .setMsgCategory("0")
                        .setPageSize(20)
                        .setPageNo(page)
                        .setSendUserId(userId))
                .request(new HttpCallback<HttpData<List<TransationMesageData>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<TransationMesageData>> result) {
                        finishRefresh();
                        List<TransationMesageData> data = result.getData();
                        // Page 1 replaces the list and later pages append. Example: with pages 1
                        // and 2 loaded (40 items), load-more asks for page 3; an empty reply shows
                        // the all-loaded toast and sets startPage back to 2, so the next load-more
                        // asks for page 3 again.
                        if (page == 1) {
                            mDatas.clear();
                            mDatas.addAll(data);
                        } else {
                            if (data.isEmpty()) {
                                toast(R.string.str_data_all_load);
                                startPage -= 1;
                            } else {
                                mDatas.addAll(data);
                            }
                        }
                        if (mDatas == null || mDatas.size() == 0) {
                            isEmpty.setVisibility(View.VISIBLE);
                        } else {
                            isEmpty.setVisibility(View.GONE);
                        }
                        // Passes the same list the adapter already holds, which makes it redraw
                        // all rows.
                        adapter.setList(mDatas);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Rolls back only if no other request has moved startPage since; for
                        // example, page 3 fails while startPage is still 3, so it becomes 2. A
                        // failure on page 1 leaves it at 1.
                        if (page > 1 && startPage == page) startPage = page - 1;
                        finishRefresh();
                    }
                });
    }

    /**
     * Ends both indicators, because one callback serves both refresh and load-more.
     */
    private void finishRefresh() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }


    /**
     * Marks the message read on the server with category "1"; the reply is read but not used.
     */
    private void readMessage(long msgId) {
        LoginApi.UserBean user = AccountManage.getInstance().getUser();
        int userId = user != null ? user.getId().intValue() : -1;
        EasyHttp.post(this)
                .api(new ReadMessage().setId(msgId).setSendUserId(userId).setMsgCategory("1"))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        String data = result.getData();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Variant that sends the message's own type as the category and takes the user id without a
     * null check.
     */
    private void readMessage(TransationMesageData data) {
        EasyHttp.post(this)
                .api(new ReadMessage().setId(data.getId()).setSendUserId(AccountManage.getInstance().getUser().getId().intValue()).setMsgCategory(String.valueOf(data.getMsgType())))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        String data = result.getData();
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
}
