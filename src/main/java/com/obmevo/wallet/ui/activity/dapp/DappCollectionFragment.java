/*
 * Shows the DApp home tab: an advert banner, a horizontal strip of collected DApps read from
 * DappHelper, and a vertical main list. The banner and the main list are filled from network
 * requests. initView finds the views; initData then loads the stored collections, builds the
 * shared DappGoDialog builder and the banner adapter, and finally requests ads, sets up the lists
 * and requests the main list. Event 10004 reloads the strip from storage, which relies on initList
 * having created collectAdapter. Taps on the banner and on the strip either open the risk dialog
 * or go straight to DappActivity, depending on riskTip.
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseTitleBarFragment;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.api.dapp.GetADsApi;
import com.obmevo.wallet.http.api.dapp.GetDappDetailApi;
import com.obmevo.wallet.http.api.dapp.GetMainListApi;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.litpal.db.EventDB;
import com.obmevo.wallet.litpal.helper.DappHelper;
import com.obmevo.wallet.litpal.helper.EventHelper;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.dialog.DappGoDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DappCollectionFragment extends BaseTitleBarFragment<MainTabActivity> implements OnRefreshListener {
    Banner banner;
    private LinearLayout more_collect;

    private RecyclerView collect_list;
    private RecyclerView main_list;


    /**
     * Banner items, replaced by the list from each successful ad response.
     */
    List<GetADsApi.AD> mDatas = new ArrayList<>();
    DappBannerAdapter bannerAdapter;
    /**
     * Collected DApps loaded from DappHelper; reassigned on each 10004 event.
     */
    private List<DappData> collect_data = new ArrayList<>();
    private List<MainData> mainData = new ArrayList<>();
    LinearLayout ani_ll;
    MainListAdapter mainListAdapter;
    SmartRefreshLayout refresh;
    DappMainCollectAdapter collectAdapter;


    /**
     * The fragment is given an empty Bundle as its arguments.
     */
    public static DappCollectionFragment newInstance() {
        DappCollectionFragment dappFragment = new DappCollectionFragment();
        Bundle bundle = new Bundle();
        dappFragment.setArguments(bundle);
        return dappFragment;
    }

    @Override
    protected void onEvent(EventBusData event) {
        super.onEvent(event);
        // 10004 is posted by DappCollectAdapter after a collect toggle. The strip is reloaded from
        // storage and passed back to the adapter together with its no-collection text and image.
        if (event.getType() == 10004) {
            collect_data = DappHelper.getAllCollection();
            collectAdapter.setCollect(requireContext(), collect_data, getString(R.string.str_no_collection), R.mipmap.ic_no_collection);
            collectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the base class's event delivery so that onEvent receives posts such as 10004.
        registEvent(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dapp_collection;
    }

    @Override
    protected void initView() {
        banner = findViewById(R.id.banner);
        more_collect = findViewById(R.id.more_collect);

        collect_list = findViewById(R.id.collect_list);
        main_list = findViewById(R.id.main_list);
        ani_ll = findViewById(R.id.ani_ll);
        refresh = findViewById(R.id.refresh);
        // Routes taps on more_collect to onClick below, which opens DappCollectActivity.
        setOnClickListener(more_collect);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void initData() {
        // Loaded before initList, which builds the strip adapter from this list.
        collect_data = DappHelper.getAllCollection();
        // One builder is reused for every risk dialog opened from the banner or the strip. On
        // completion it opens DappActivity for the DApp it was given.
        builder = new DappGoDialog.Builder(requireContext(), false);
        builder.setListener(new DappGoDialog.OnListener() {
            @Override
            public void onCompleted(BaseDialog dialog, DappData dappData) {
                DappActivity.Companion.showActivity(requireContext(), dappData);
            }
        });
        builder.setThemeStyle(BaseDialog.ANIM_BOTTOM);
        refresh.setOnRefreshListener(this);
        bannerAdapter = new DappBannerAdapter(requireContext(), mDatas);
        banner.setAdapter(bannerAdapter);
        bannerAdapter.setOnBannerListener(new OnBannerListener<GetADsApi.AD>() {
            @Override
            public void OnBannerClick(GetADsApi.AD data, int position) {
                // Any exception thrown during logging or routing, such as a JSONException from
                // put, is printed and the tap has no further effect.
                try {
                    // Taps on ads without a website do nothing.
                    if (!TextUtils.isEmpty(data.getBasicInfo().getDappWebsite())) {
                        //统计
                        EventDB eventDB = new EventDB();
                        // Before routing, a Click event is stored with page dApp.home, area
                        // banner, and the website as JSON under the key dAppUrl.
                        eventDB.setEventType("Click");
                        eventDB.setPageId("dApp.home");
                        eventDB.setAreaId("banner");
                        JSONObject jo = new JSONObject();
                        jo.put("dAppUrl", data.getBasicInfo().getDappWebsite());
                        eventDB.setEventData(jo.toString());
                        EventHelper.insertEvent(eventDB);
                        // A riskTip of 1 shows the risk dialog with mode 1. Any other value
                        // records the source page and area in EventConstans, then opens
                        // DappActivity directly.
                        if (data.getBasicInfo().getRiskTip() == 1) {
                            builder.setData(data.getBasicInfo(), 1).show();
                        } else {
                            EventConstans.prePage = "dApp.home";
                            EventConstans.preArea = "banner";
                            DappActivity.Companion.showActivity(requireContext(), data.getBasicInfo());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The two network requests finish asynchronously, after initList has already attached the
        // adapters they update.
        getADS();
        initList();
        getMainList();
    }

    /**
     * Created in initData and null until then.
     */
    DappGoDialog.Builder builder;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == more_collect) {
            DappCollectActivity.start(requireContext());
        }
    }

    private void initList() {
        LinearLayoutManager ll = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        LinearLayoutManager ll2 = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        collect_list.setLayoutManager(ll);
        main_list.setLayoutManager(ll2);
        // Both adapters start with the field lists; later loads go through setCollect and setData.
        collectAdapter = new DappMainCollectAdapter(collect_data);
        mainListAdapter = new MainListAdapter(mainData, requireContext());
        collectAdapter.setCollect(requireContext(), collect_data, getString(R.string.str_no_collection), R.mipmap.ic_no_collection);
        collect_list.setAdapter(collectAdapter);
        main_list.setAdapter(mainListAdapter);
        collectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A tapped strip item is opened through a detail request, so the riskTip checked
                // comes from the fetched data rather than the stored row.
                DappData dappData = (DappData) adapter.getItem(position);
                getDetail(String.valueOf(dappData.getId()));
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Posts 10005 for other listeners, then re-requests the main list and the ads. The refresh
        // indicator is finished at once, and the responses update the views later.
        EventBus.getDefault().post(new EventBusData(10005));
        getMainList();
        getADS();
        refresh.finishRefresh();
    }

    private void getMainList() {
        ((GetRequest) EasyHttp.get(this).api(new GetMainListApi())).request(new OnHttpListener<HttpData<List<MainData>>>() {
            @Override
            public void onSucceed(HttpData<List<MainData>> result) {
                // Only a succeeded response replaces the list; a failure just logs and keeps the
                // current rows.
                if (result.isRequestSucceed()) {
                    mainListAdapter.setData(result.getData());
                    mainListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void getDetail(String id) {
        ((GetRequest) EasyHttp.get(this).api(new GetDappDetailApi().setId(id))).request(new OnHttpListener<HttpData<DappData>>() {

            @Override
            public void onSucceed(HttpData<DappData> result) {
                if (result.isRequestSucceed()) {
                    // Unlike the banner path, this path sets needClose and uses mode 0. The direct
                    // path records dApp.home with an empty area.
                    if (result.getData().getRiskTip() == 1) {
                        builder.setNeedClose(true);
                        builder.setData(result.getData(), 0)
                                .show();
                    } else {
                        EventConstans.prePage = "dApp.home";
                        EventConstans.preArea = "";
                        DappActivity.Companion.showActivity(requireContext(), result.getData());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void getADS() {
        ((GetRequest) EasyHttp.get(this).api(new GetADsApi())).request(new OnHttpListener<HttpData<GetADsApi.ADS>>() {
            @Override
            public void onSucceed(HttpData<GetADsApi.ADS> result) {
                if (result.isRequestSucceed()) {
                    // adTime is in seconds as a decimal string; "3" gives 3 * 1000 = 3000 ms
                    // between pages. A non-numeric value makes parseInt throw.
                    String adTime = result.getData().getAdTime();
                    // The new list is kept in the field and also handed to the adapter, so the two
                    // agree.
                    mDatas = result.getData().getList();
                    bannerAdapter.setDatas(mDatas);
                    bannerAdapter.notifyDataSetChanged();
                    banner.setLoopTime(Integer.parseInt(adTime) * 1000);
                    // start runs after each successful load so the carousel uses the new loop
                    // time.
                    banner.start();
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }


}
