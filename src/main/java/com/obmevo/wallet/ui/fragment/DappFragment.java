/*
 * Runs the dApp tab: a local H5 home page in a WebView, plus a pager of native tabs made of a hot
 * list followed by one tab per chain fetched from the server. The H5 page calls back through
 * h5ClientCallback (getOpenPage, getOpenPopup) with JSON that opens browser activities, launches
 * dApps, or shows full-screen popup WebViews. dApp launches wait behind a confirmation dialog when
 * the dApp carries a risk tip. EventBus events refresh the chain tabs, open the sidebar popup, or
 * push the saved collection and history lists into the page through window.postMessage. Chain data
 * arrives on the HTTP callback and is stored in chainInfos, and a Handler message then rebuilds
 * the pager and indicator, with isRefresh deciding whether old tabs are cleared first.
 */
package com.obmevo.wallet.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.hjq.base.BaseDialog;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.obmevo.basic.utils.JsonUtil;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppFragment;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.api.dapp.GetChainInfoApi;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.litpal.helper.DappHelper;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.activity.dapp.DappActivity;
import com.obmevo.wallet.ui.activity.dapp.DappChainFragment;
import com.obmevo.wallet.ui.activity.dapp.DappCollectionFragment;
import com.obmevo.wallet.ui.activity.dapp.DappSearchActivity;
import com.obmevo.wallet.ui.activity.dapp.EventConstans;
import com.obmevo.wallet.ui.dialog.DappGoDialog;
import com.obmevo.wallet.ui.h5.BrowserActivity;
import com.obmevo.wallet.ui.h5.H5BrowserActivity;
import com.obmevo.wallet.webview.WowWebClient;
import com.obmevo.wallet.webview.h5ClientCallback;
import com.obmevo.wallet.widget.ChildViewPager;
import com.obmevo.wallet.widget.H5WebView;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements h5ClientCallback so that WebViews injected with this fragment deliver their
 * open-page, popup and close requests here.
 */
public class DappFragment extends BaseAppFragment<MainTabActivity> implements h5ClientCallback {

    private ImageView showDrawer;
    private MagicIndicator indicator;
    private ChildViewPager vpQuotos;
    private FragmentPagerAdapter mPagerAdapter;
    /**
     * Tab titles, kept index-aligned with the pages in mPagerAdapter; the indicator reads a title
     * by the same index the pager uses for a page.
     */
    private List<String> mDataList = new ArrayList<>();
    private LinearLayout edtSearch;
    /**
     * False for the first fetch from initData; event 10005 sets it to true and nothing here resets
     * it, so every later handler run rebuilds the tabs from scratch.
     */
    private boolean isRefresh;
    private H5WebView dapp_web;
    /**
     * Replaced as a whole by each successful chain request and read only by mHandler when it
     * builds the chain tabs.
     */
    private List<GetChainInfoApi.ChainInfo> chainInfos = new ArrayList<>();

    /**
     * The bundle is empty, so the fragment takes no arguments.
     */
    public static DappFragment newInstance() {
        DappFragment fragment = new DappFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, before initView; the cases in onEvent that touch
        // dapp_web rely on the view already existing when such an event arrives.
        registEvent(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The permission request runs every time the view is created, not once per fragment.
        requsetCameralPermission();
    }

    @Override
    protected void onEvent(EventBusData eventBusData) {
        super.onEvent(eventBusData);
        // Event types are plain integer codes shared with the rest of the app through
        // EventBusData.
        int type = eventBusData.getType();
        switch (type) {
            // reload the chain tabs
            case 10005:
                // Set before fetching so the handler clears the existing tabs instead of appending
                // a second copy of every chain tab.
                isRefresh = true;
                getChainInfo();
                break;
            // open the side drawer: the sidebar page in a popup
            case 10099:
                // The popup URL is the H5 base plus a hash route, the same form getOpenPopup
                // builds for relative paths.
                showDialog(AppH5Manage.getInstance().h5MainAssets() + "#/sidebar");
                break;
            // push the collection list to the page
            case 10004:
                // Posted to the WebView's queue so that evaluateJavascript runs on the UI thread;
                // the page receives {"api":"updateCollect","result":{"list":[...]}}.
                dapp_web.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject collectionPayload;
                        try {
                            collectionPayload = new JSONObject();
                            collectionPayload.put("api", "updateCollect");
                            JSONArray jsonArray = new JSONArray();
                            List<DappData> errList = DappHelper.getAllCollection();
                            for (DappData err : errList) {
                                // Each DappData is turned into a JSON string and parsed back, so
                                // it nests as an object in the array rather than as a quoted
                                // string.
                                JSONObject errJson = new JSONObject(JsonUtil.ObjectToJson(err));
                                jsonArray.put(errJson);
                            }
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("list", jsonArray);
                            collectionPayload.put("result", resultObj);
                            // The message is sent with target origin '*' and the script's return
                            // value is ignored.
                            dapp_web.evaluateJavascript("window.postMessage(" + collectionPayload + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        } catch (JSONException e) {
                            // A JSON error becomes an unchecked exception thrown on the UI thread.
                            throw new RuntimeException(e);
                        }
                    }
                });
                break;
            // push the history list to the page
            case 10007:
                // Same payload shape as event 10004, but carrying the history list under the api
                // name exactly as spelled below.
                dapp_web.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject collectionPayload;
                        try {
                            collectionPayload = new JSONObject();
                            collectionPayload.put("api", "updateHistroy");
                            JSONArray jsonArray = new JSONArray();
                            List<DappData> errList = DappHelper.getDappHistoryList();
                            for (DappData err : errList) {
                                JSONObject errJson = new JSONObject(JsonUtil.ObjectToJson(err));
                                jsonArray.put(errJson);
                            }
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("list", jsonArray);
                            collectionPayload.put("result", resultObj);
                            dapp_web.evaluateJavascript("window.postMessage(" + collectionPayload + ",'*')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Asks for the camera together with one storage permission; on Android 13 (TIRAMISU) and
     * later, READ_MEDIA_IMAGES replaces WRITE_EXTERNAL_STORAGE.
     */
    protected void requsetCameralPermission() {
        String crameral = Permission.CAMERA;
        String file = Permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            file = Permission.READ_MEDIA_IMAGES;
        }
        XXPermissions.with(this)
                .permission(crameral, file).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only part of the request was granted, and that case
                        // shows the generic notice.
                        if (!all) {
                            toast(getString(R.string.str_permisson_no_notice));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the user has denied permanently, which gets the
                        // scan-specific notice instead.
                        if (never) {
                            toast(R.string.str_scan_permisson_notice);
                        } else {
                            toast(getString(R.string.str_permisson_no_notice));
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dapp;
    }

    @Override
    protected void initView() {
        showDrawer = (ImageView) findViewById(R.id.showDrawer);
        indicator = (MagicIndicator) findViewById(R.id.quotos_child_indicator);
        vpQuotos = (ChildViewPager) findViewById(R.id.vp_quotos);
        edtSearch = (LinearLayout) findViewById(R.id.edtSearch);
        setOnClickListener(showDrawer, edtSearch);
        // Native tabs: the hot list first; the chain tabs are added when getChainInfo answers.
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // The hot page sits at index 0, matching the title added next.
        mPagerAdapter.addFragment(DappCollectionFragment.newInstance());
        mDataList.add(getString(R.string.str_hot));

        dapp_web = findViewById(R.id.dapp_web);
        // Injecting the fragment routes the page's bridge calls to getOpenPage, getOpenPopup and
        // closePopup here.
        dapp_web.inject(DappFragment.this);
        dapp_web.setWebViewClient(new WowWebClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Logs the time since lTime, which is reset after each finished page, so each
                // entry measures the gap from the previous finish or from loadUrl.
                EasyLog.print(url + " ---- 页面耗时 ---- " + (System.currentTimeMillis() - lTime));
                lTime = System.currentTimeMillis();
            }
        });
        // Loads the home route from the H5 base.
        dapp_web.loadUrl(AppH5Manage.getInstance().h5MainAssets() + "#/dapp-home");
        lTime = System.currentTimeMillis();
    }

    /**
     * Timestamp used only by the load-time log.
     */
    long lTime = 0;

    @Override
    protected void initData() {
        // One builder is made here and reused for every risk-tip dialog; confirming it launches
        // DappActivity with the chosen dApp, and callers pass 0, 1 or 2 for openDapp, openBanner
        // and openSearch.
        builder = new DappGoDialog.Builder(requireContext(), false).setListener(new DappGoDialog.OnListener() {
            @Override
            public void onCompleted(BaseDialog dialog, DappData data) {
                DappActivity.Companion.showActivity(requireContext(), data);
            }
        }).setThemeStyle(BaseDialog.ANIM_BOTTOM);
        // The first fetch runs with isRefresh false, so the handler appends chain tabs after the
        // hot tab added in initView.
        getChainInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The drawer is opened by posting event 10099, which comes back to this fragment's onEvent
        // as the sidebar popup.
        if (v == showDrawer) {
            //打开侧滑菜单
            EventBus.getDefault().post(new EventBusData(10099));
        } else if (v == edtSearch) {
            //全局搜索
            DappSearchActivity.start(requireContext());
        }
    }

    /**
     * Builds a new navigator over the given titles each time it is called, so it must run after
     * the adapter holds the matching pages.
     */
    private void initIndicator(List<String> mDataList) {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count follows the list size, which only stays correct while the list
                // and the adapter hold the same number of entries.
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_767d8c));
                // The selected colour is read from PaletteColor when each title view is created.
                simplePagerTitleView.setSelectedColor(PaletteColor.color);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager to the same index.
                        vpQuotos.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.color33));
                indicator.setRoundRadius(5);
                return null;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binds the indicator to the pager's scroll and selection, so swiping and tapping stay in
        // step.
        ViewPagerHelper.bind(indicator, vpQuotos);
    }

    DappGoDialog.Builder builder;

    /**
     * type 0 opens an absolute url in H5BrowserActivity, type 1 prefixes url with the H5 base, and
     * type 2 dispatches on name; any other type or name does nothing. For example,
     * {"type":1,"url":"#/x","name":"dapp-search"} opens base+"#/x" with isFull 1.
     */
    @Override
    public void getOpenPage(String json) {
        EasyLog.print("getOpenPage === " + json);
        try {
            JSONObject pageJson = new JSONObject(json);
            // getInt throws when type is missing, and that surfaces as the RuntimeException below.
            int type = pageJson.getInt("type");
            if (type == 0) {
                Intent intent = new Intent(requireContext(), H5BrowserActivity.class);
                if (pageJson.has("url")) {
                    String popurl = pageJson.getString("url");
                    intent.putExtra("open_url", popurl);
                }
                if (pageJson.has("pageTitle")) {
                    intent.putExtra("pageTitle", pageJson.getString("pageTitle"));
                }
                startActivity(intent);
            } else if (type == 1) {
                Intent intent = new Intent(requireContext(), H5BrowserActivity.class);
                if (pageJson.has("url")) {
                    String popurl = pageJson.getString("url");

                    if (pageJson.has("name")) {
                        // Only a name equal to dapp-search, ignoring case, asks for the
                        // full-screen layout.
                        if (pageJson.getString("name").equalsIgnoreCase("dapp-search")) {
                            intent.putExtra("isFull", 1);
                        }
                    }
                    if (pageJson.has("pageTitle")) {
                        intent.putExtra("pageTitle", pageJson.getString("pageTitle"));
                    }
                    // In this branch url is a path relative to the H5 base, unlike in type 0.
                    intent.putExtra("open_url", AppH5Manage.getInstance().h5MainAssets() + popurl);
                }
                startActivity(intent);
            } else if (type == 2) {
                // name is required for type 2; a missing name throws.
                String method = pageJson.getString("name");
                if ("openDapp".equalsIgnoreCase(method)) {
                    final DappData dappData = JsonUtil.JsonToObject(pageJson.getJSONObject("dapp").toString(), DappData.class);
                    // A risk tip of 1 shows the confirmation dialog on the UI thread; otherwise
                    // the source fields are set and the dApp opens at once.
                    if (dappData.getRiskTip() == 1) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                builder.setData(dappData, 0).show();
                            }
                        });
                    } else {
                        // Shared static fields that record which page and area started the launch,
                        // set just before launching.
                        EventConstans.prePage = "dApp.home";
                        EventConstans.preArea = "";
                        DappActivity.Companion.showActivity(requireContext(), dappData);
                    }
                } else if ("openBanner".equalsIgnoreCase(method)) { //首页banner
                    final DappData dappData = JsonUtil.JsonToObject(pageJson.getJSONObject("dapp").toString(), DappData.class);
                    if (dappData.getRiskTip() == 1) { //判断是否有风险提示
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                builder.setData(dappData, 1).show();
                            }
                        });
                    } else {
                        EventConstans.prePage = "dApp.home";
                        EventConstans.preArea = "banner";
                        DappActivity.Companion.showActivity(requireContext(), dappData);
                    }
                } else if ("openThirdDapp".equalsIgnoreCase(method)) {
                    // openThirdDapp records the dApp in history and launches it without checking
                    // the risk tip.
                    DappData dappData = JsonUtil.JsonToObject(pageJson.getJSONObject("dapp").toString(), DappData.class);
                    //存入历史
                    if (dappData != null) {
                        DappHelper.addRecord(dappData);
                        DappActivity.Companion.showActivity(requireContext(), dappData);
                    }
                } else if ("openSearch".equalsIgnoreCase(method)) {
                    // The history record is written before the risk check, so the dApp is recorded
                    // even if the user leaves the dialog without confirming.
                    DappData dappData = JsonUtil.JsonToObject(pageJson.getJSONObject("dapp").toString(), DappData.class);
                    //存入历史
                    if (dappData != null) {
                        DappHelper.addRecord(dappData);
                        if (dappData.getRiskTip() == 1) { //判断是否有风险提示
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    builder.setData(dappData, 2).show();
                                }
                            });
                        } else {
                            EventConstans.prePage = "dApp.search";
                            EventConstans.preArea = "";
                            DappActivity.Companion.showActivity(requireContext(), dappData);
                        }
                    }
                } else if ("openAd".equalsIgnoreCase(method)) { //打开浏览器
                    // Ads open in BrowserActivity with the url used as given.
                    Intent intent = new Intent(requireContext(), BrowserActivity.class);
                    if (pageJson.has("url")) {
                        String popurl = pageJson.getString("url");
                        intent.putExtra("open_url", popurl);
                    }
                    if (pageJson.has("pageTitle")) {
                        intent.putExtra("pageTitle", pageJson.getString("pageTitle"));
                    }
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads type and url (both required) on the calling thread, then acts on the UI thread: type 0
     * shows url as is, type 1 shows it under the H5 base, and type 2 only handles the sidebar. For
     * example, type 1 with "#/sidebar" posts event 10099, which shows base+"#/sidebar".
     */
    @Override
    public void getOpenPopup(String json) {
        try {
            JSONObject popJson = new JSONObject(json);
            int type = popJson.getInt("type");
            final String popurl = popJson.getString("url");
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case 0:
                            showDialog(popurl);
                            break;
                        case 1:
                            // contains matches "sidebar" anywhere in the path, so any such popup
                            // goes through the event instead of showDialog.
                            if (popurl.contains("sidebar")) {
                                EventBus.getDefault().post(new EventBusData(10099));
                            } else {
                                showDialog(AppH5Manage.getInstance().h5MainAssets() + popurl);
                            }
                            break;
                        case 2:
                            // Type 2 needs an exact "#/sidebar" match, ignoring case; any other
                            // url is ignored.
                            if (popurl.equalsIgnoreCase("#/sidebar")) {
                                EventBus.getDefault().post(new EventBusData(10099));
                            }
                            break;
                    }
                }
            });

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void closePopup(JSONObject callback) {
        // Delegates to the interface's default behaviour.
        h5ClientCallback.super.closePopup(callback);
    }

    /**
     * Created with no Looper argument, so it uses the Looper of the thread that constructs the
     * fragment, and the HTTP callback's message is handled there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A response that arrives after the fragment is detached is dropped here, before
            // getString or the views are touched.
            if (!isAdded()) {
                return;
            }
            if (isRefresh) {
                // Clears both lists and re-adds the hot page and then each chain, so titles and
                // pages stay aligned; with three chains A, B and C you get titles [hot, A, B, C]
                // and four pages.
                if (mPagerAdapter != null && mDataList != null) {
                    mDataList.clear();
                    mPagerAdapter.clear();
                    mDataList.add(getString(R.string.str_hot));
                    mPagerAdapter.addFragment(DappCollectionFragment.newInstance());
                    for (GetChainInfoApi.ChainInfo chainInfo : chainInfos) {
                        mPagerAdapter.addFragment(DappChainFragment.newInstance(chainInfo.getNetDapp()));
                        mDataList.add(chainInfo.getNet());
                    }
                }
            } else {
                // On the first load the chain pages are appended after the hot page that initView
                // already added.
                for (GetChainInfoApi.ChainInfo chainInfo : chainInfos) {
                    mPagerAdapter.addFragment(DappChainFragment.newInstance(chainInfo.getNetDapp()));
                    mDataList.add(chainInfo.getNet());
                }
            }
            // The adapter is set again so the pager picks up the new page set, and the indicator
            // is then rebuilt over the same titles.
            vpQuotos.setAdapter(mPagerAdapter);
            initIndicator(mDataList);
        }
    };

    /**
     * Fetches the chain list tied to this fragment's lifecycle; only a response whose
     * isRequestSucceed is true replaces chainInfos and triggers a rebuild, while a business or
     * network failure leaves the current tabs in place.
     */
    private void getChainInfo() {
        EasyHttp.get(this)
                .api(new GetChainInfoApi())
                .request(new OnHttpListener<HttpData<List<GetChainInfoApi.ChainInfo>>>() {
                    @Override
                    public void onSucceed(HttpData<List<GetChainInfoApi.ChainInfo>> result) {
                        if (result.isRequestSucceed()) {
                            chainInfos = result.getData();
                            // The message content is not read; its arrival alone starts the
                            // rebuild.
                            mHandler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request is only printed, with no retry or message to the user.
                        e.printStackTrace();
                    }
                });
    }

    /**
     * At most one popup is kept; each showDialog call dismisses the previous one first.
     */
    FullScreenDialog dialog;

    public void showDialog(String url) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new FullScreenDialog(new OnBindView<FullScreenDialog>(R.layout.pay_dialog_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                H5WebView webView = v.findViewById(R.id.webview);
                ImageView close = v.findViewById(R.id.close);
                TextView title = v.findViewById(R.id.title);
                ProgressBar progress = v.findViewById(R.id.progress);
                ImageView more = v.findViewById(R.id.more);
                // Only file: URLs get this fragment injected, so only local pages in the popup
                // reach the h5ClientCallback methods.
                if (url.startsWith("file:")) webView.inject(DappFragment.this);
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        progress.setProgress(newProgress);
                        // The bar is hidden once loading reaches 100 and is not shown again for
                        // later loads in this popup.
                        if (newProgress == 100) {
                            progress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String t) {
                        super.onReceivedTitle(view, t);
                        // The popup's header shows the page's own title.
                        title.setText(t);
                    }
                });
                webView.loadUrl(url);
                progress.setMax(100);
                webView.setWebViewClient(new WowWebClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // These overrides only delegate, keeping WowWebClient's behaviour for the
                        // popup.
                        return super.shouldOverrideUrlLoading(view, request);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });
                close.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the dialog instance passed to onBind.
                        dialog.dismiss();
                    }
                });

            }
        });
        // Styling is applied after the constructor and before show.
        dialog.setBackgroundColor(getColor(R.color.app_title_color));
        dialog.setRadius(20.0f);
        dialog.show();
    }
}
