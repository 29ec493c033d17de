/*
 * Lists the dApps the user has collected, read from local storage through
 * DappHelper.getAllCollection. The list reloads whenever the adapter calls onChange and whenever
 * an EventBusData of type 10004 arrives on the main thread. Tapping an entry does not open the
 * stored copy: getDetail fetches the dApp by id, then either shows DappGoDialog when riskTip is 1
 * or opens DappActivity directly. showWalletDialog offers to create or import a wallet and moves
 * to MainTabActivity after a successful result.
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.content.Context;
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
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.api.dapp.GetDappDetailApi;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.litpal.helper.DappHelper;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.ui.activity.ImportWalletActivity;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.dialog.CreateWalletDialog;
import com.obmevo.wallet.ui.dialog.DappGoDialog;
import com.obmevo.wallet.ui.h5.H5CreateActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DappCollectActivity extends BaseAppActivity implements onDataChange {


    RecyclerView collect_list;


    DappCollectAdapter dappCollectAdapter;

    /**
     * Confirmation dialog for risky entries; on completion it opens DappActivity directly, with no
     * guest check.
     */
    DappGoDialog.Builder builder;

    /**
     * Each reload assigns a new list from DappHelper here instead of editing the old one.
     */
    List<DappData> list = new ArrayList();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dapp_collect;
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DappCollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        isRegistEvent = true;
        collect_list = findViewById(R.id.collect_list);

    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        collect_list.setLayoutManager(linearLayoutManager);

        list = DappHelper.getAllCollection();
        // The activity is passed as the adapter's onDataChange listener, and its onChange reloads
        // the list from storage.
        dappCollectAdapter = new DappCollectAdapter(list, this);
        collect_list.setAdapter(dappCollectAdapter);
        // Passes the no-collection text and the list_empty2 image along with the data, for the
        // adapter's empty view.
        dappCollectAdapter.setData(list, getString(R.string.str_no_collect), R.mipmap.list_empty2);
        dappCollectAdapter.notifyDataSetChanged();


        builder = new DappGoDialog.Builder(this, true).setListener(new DappGoDialog.OnListener() {
            @Override
            public void onCompleted(BaseDialog dialog, DappData data) {
                DappActivity.Companion.showActivity(DappCollectActivity.this, data);
            }
        });

        dappCollectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                DappData dappData = dappCollectAdapter.getItem(position);
                // Only the id is taken from the stored entry. The dApp is fetched again, so the
                // risk flag and other details come from the server response.
                getDetail(String.valueOf(dappData.getId()));
            }
        });

    }

    /**
     * Offers wallet creation through H5CreateActivity or import through ImportWalletActivity, both
     * with the same extras. On RESULT_OK either path posts to liveDataWalletCreated, starts
     * MainTabActivity, posts EventBusData type 1010 and finishes this screen.
     */
    public void showWalletDialog() {
        CreateWalletDialog.Builder dialog = new CreateWalletDialog.Builder(this).setListener(new CreateWalletDialog.OnListener() {
            @Override
            public void onCreate(BaseDialog dialog) {
                // 生成钱包
                Intent intent = new Intent(DappCollectActivity.this, H5CreateActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("innerType", 1);
                intent.putExtra("isFirstCreateWallet", 1);
                startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode == RESULT_OK) {
                            WalletDaoUtils.liveDataWalletCreated.postValue(null);
                            MainTabActivity.start(DappCollectActivity.this);
                            EventBus.getDefault().post(new EventBusData(1010));
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onImport(BaseDialog dialog) {
                // 导入钱包
                Intent intent = new Intent(DappCollectActivity.this, ImportWalletActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("innerType", 1);
                intent.putExtra("isFirstCreateWallet", 1);
                startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode == RESULT_OK) {
                            WalletDaoUtils.liveDataWalletCreated.postValue(null);
                            MainTabActivity.start(DappCollectActivity.this);
                            EventBus.getDefault().post(new EventBusData(1010));
                            finish();
                        }
                    }
                });
            }
        });

        BaseDialog baseDialog = dialog.create();
        baseDialog.show();
    }


    /**
     * Re-reads the whole collection from storage instead of patching the current list, then
     * redraws the adapter.
     */
    @Override
    public void onChange() {
        list = DappHelper.getAllCollection();
        dappCollectAdapter.setData(list, getString(R.string.str_no_collect), R.mipmap.list_empty2);
        dappCollectAdapter.notifyDataSetChanged();
    }

    /**
     * Only type 10004 triggers a reload; this subscriber ignores every other EventBusData type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshData(EventBusData data) {
        if (data.getType() == 10004) {
            list = DappHelper.getAllCollection();
            dappCollectAdapter.setData(list, getString(R.string.str_no_collect), R.mipmap.list_empty2);
            dappCollectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches one dApp by id. A successful response with data and riskTip 1 shows DappGoDialog in
     * mode 2 with needClose set. Other data records "dApp.search" as the previous page and opens
     * DappActivity. An unsuccessful or empty response does nothing, and a failed request only
     * prints its stack trace.
     */
    private void getDetail(String id) {
        EasyHttp.get(this).api(new GetDappDetailApi().setId(id)).request(new OnHttpListener<HttpData<DappData>>() {
            @Override
            public void onSucceed(HttpData<DappData> result) {
                if (result.isRequestSucceed()) {
                    if (result.getData() != null) {
                        if (result.getData().getRiskTip() == 1) {
                            builder.setNeedClose(true);
                            builder.setData(result.getData(), 2).show();
                        } else {
                            EventConstans.prePage = "dApp.search";
                            EventConstans.preArea = "";
                            DappActivity.Companion.showActivity(DappCollectActivity.this, result.getData());
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }
}
