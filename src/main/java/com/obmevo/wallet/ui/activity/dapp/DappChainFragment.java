/*
 * Shows a paged list of dApps for one chain, which arrives through the "chain" argument, inside a
 * pull-to-refresh layout. The refresh and load-more callbacks both drive getChainList. It requests
 * one page of size pageSize from GetBasicInfomationByChainApi, then replaces or extends the shared
 * list before handing it to the adapter. Tapping a row whose riskTip is 1 goes through
 * DappGoDialog first, and that dialog sends guests to showWalletDialog instead of into the dApp.
 * Any other row opens DappActivity directly.
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseTitleBarFragment;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.api.dapp.DappResult;
import com.obmevo.wallet.http.api.dapp.GetBasicInfomationByChainApi;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.other.CommonUtils;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.dialog.CreateWalletDialog;
import com.obmevo.wallet.ui.dialog.DappGoDialog;
import com.obmevo.wallet.ui.h5.H5CreateActivity;
import com.obmevo.wallet.ui.h5.H5ImportActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DappChainFragment extends BaseTitleBarFragment<MainTabActivity> implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Chain key sent with every list request; it stays empty when the fragment was created without
     * arguments.
     */
    String chain = "";
    RecyclerView dapp_chain_list;
    SmartRefreshLayout refresh;
    DappChainAdapter dappMainAdapter;
    /**
     * 1-based page cursor. onRefresh resets it to 1 and onLoadMore raises it. A page above 1 that
     * fails to load lowers it again, so the next load-more asks for the same page.
     */
    int page = 1;
    int pageSize = 20;
    DappGoDialog.Builder builder;
    /**
     * Page count from the last successful response; onLoadMore stops requesting once page passes
     * it. It starts at 1, so no second page is requested until a response has raised it.
     */
    private int totalPage = 1;
    /**
     * Backs the adapter: the first page replaces it wholesale and later pages are appended to it.
     */
    List<DappData> list = new ArrayList();


    /**
     * Stores the chain in the argument bundle so initData can read it back, including after the
     * system recreates the fragment from its saved arguments.
     */
    public static DappChainFragment newInstance(String chain) {
        DappChainFragment fragment = new DappChainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chain", chain);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dapp_chain;
    }


    @Override
    protected void initView() {
        dapp_chain_list = findViewById(R.id.dapp_chain_list);
        refresh = findViewById(R.id.refresh);

    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            chain = getArguments().getString("chain");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        dapp_chain_list.setLayoutManager(linearLayoutManager);

        dappMainAdapter = new DappChainAdapter(list);
        dapp_chain_list.setAdapter(dappMainAdapter);

        refresh.autoRefresh();

        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);

        // Confirmation dialog for risky dApps. On completion it checks whether the user is a
        // guest: a guest is sent to showWalletDialog, anyone else opens the dApp.
        builder = new DappGoDialog.Builder(requireContext(), false).setListener(new DappGoDialog.OnListener() {
            @Override
            public void onCompleted(BaseDialog dialog, DappData data) {

                if (CommonUtils.isGuest()) {
                    showWalletDialog();
                } else {
                    DappActivity.Companion.showActivity(requireContext(), data);
                }
            }
        });

        dappMainAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                DappData dappData = dappMainAdapter.getItem(position);
                // With riskTip 1 the row opens the confirmation dialog in mode 0; any other value
                // opens the dApp immediately.
                if (dappData.getRiskTip() == 1) {
                    builder.setData(dappData, 0).show();
                } else {
                    // Records the source page in EventConstans and blanks the area, so a value
                    // left by an earlier screen is not carried into DappActivity.
                    EventConstans.prePage = "dApp.home";
                    EventConstans.preArea = "";
                    DappActivity.Companion.showActivity(requireContext(), dappData);
                }
            }
        });
    }

    /**
     * Lets a guest create or import a wallet. Both choices open an H5 screen with the same three
     * extras. On RESULT_OK each posts to liveDataWalletCreated, starts MainTabActivity and posts
     * EventBusData type 1010; only the create path then calls finish().
     */
    public void showWalletDialog() {
        CreateWalletDialog.Builder dialog = new CreateWalletDialog.Builder(requireContext()).setListener(new CreateWalletDialog.OnListener() {
            @Override
            public void onCreate(BaseDialog dialog) {
                // 生成钱包
                Intent intent = new Intent(requireContext(), H5CreateActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("innerType", 1);
                intent.putExtra("isFirstCreateWallet", 1);
                startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            WalletDaoUtils.liveDataWalletCreated.postValue(null);
                            MainTabActivity.start(requireContext());
                            EventBus.getDefault().post(new EventBusData(1010));
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onImport(BaseDialog dialog) {
                // 导入钱包
                Intent intent = new Intent(requireContext(), H5ImportActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("innerType", 1);
                intent.putExtra("isFirstCreateWallet", 1);
                startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            WalletDaoUtils.liveDataWalletCreated.postValue(null);
                            MainTabActivity.start(requireContext());
                            EventBus.getDefault().post(new EventBusData(1010));
                        }
                    }
                });
            }
        });

        BaseDialog baseDialog = dialog.create();
        baseDialog.show();
    }

    /**
     * Requests page `page` for the current chain. On success, page 1 replaces list with the
     * returned list and later pages are appended; after pages 1 and 2 with pageSize 20, the
     * adapter holds up to 40 rows. An unsuccessful response or a network failure on page 3 moves
     * page back to 2, leaving the cursor on the last page that loaded.
     */
    private void getChainList() {
        EasyHttp.get(this).api(new GetBasicInfomationByChainApi().setChain(chain).setPage(page).setPageSize(pageSize)).request(new OnHttpListener<HttpData<DappResult>>() {
            @Override
            public void onSucceed(HttpData<DappResult> result) {
                // Both the refresh and the load-more indicators are stopped, because either
                // gesture may have started this request.
                finishRefresh();

                if (result.isRequestSucceed()) {
                    totalPage = result.getData().getTotalPage();
                    if (page == 1) {
                        list = result.getData().getList();
                    } else {
                        list.addAll(result.getData().getList());
                    }
                    dappMainAdapter.setData(list);
                } else if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                if (page > 1) {
                    page--;
                }
                finishRefresh();
            }
        });
    }

    /**
     * Example: with totalPage 3 and page 3 loaded, the next call raises page to 4. That is past
     * totalPage, so only the indicator is closed and no request is sent.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        if (page > totalPage) {
            refreshLayout.finishLoadMore();
        } else {
            getChainList();
        }
    }


    /**
     * A pull-down always restarts at page 1, so the response replaces the whole list instead of
     * appending to it.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getChainList();
    }


    private void finishRefresh() {
        refresh.finishRefresh();
        refresh.finishLoadMore();
    }
}
