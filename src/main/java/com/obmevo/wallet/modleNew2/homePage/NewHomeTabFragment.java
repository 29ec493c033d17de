/*
 * Hosts the wallet home tab: a two-page pager of token and NFT lists under a title indicator, four
 * palette-tinted action buttons and an offline banner. Asset loads go through a coin service
 * binder handed in by importServiceHandle, and every path that calls getAssets on it first checks
 * that it has been set. A second handler fetches the fiat rate for the current currency unit half
 * a second after initData, then every five minutes until onDestroy clears it. Bus events toggle
 * the banner, refresh the token page or upload stored tracking events, signed with an MD5 of a
 * salt plus their JSON.
 */
package com.obmevo.wallet.modleNew2.homePage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.obmevo.basic.utils.JsonUtil;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.app.BaseTitleBarFragment;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.api.GetSymbolsRate;
import com.obmevo.wallet.http.api.UploadPointApi;
import com.obmevo.wallet.http.model.CurrencyUnitData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.http.netWidget.ApiSimpleLifecycle;
import com.obmevo.wallet.litpal.db.EventDB;
import com.obmevo.wallet.litpal.helper.EventHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.other.CurrencyUnitManage;
import com.obmevo.wallet.other.eth.utils.Md5Utils;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.service.JSInitCoinFromService;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.activity.ScanCodeQuickZxingActivity;
import com.obmevo.wallet.ui.fragment.NFTsFragment;
import com.obmevo.wallet.ui.fragment.TokenFragment;
import com.obmevo.wallet.utils.Constants;
import com.obmevo.wallet.utils.SystemHelper;
import com.obmevo.wallet.widget.ChildViewPager;
import com.obmevo.wallet.widget.HomeTitleView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Also serves as an ApiSimpleLifecycle callback whose success and failure handlers both just close
 * the loading dialog.
 */
public class NewHomeTabFragment extends BaseTitleBarFragment<MainTabActivity> implements ApiSimpleLifecycle.ApiCallBack {
    boolean isDark;

    LinearLayout list_root;
    protected TextView button0;
    protected TextView button1;
    protected TextView button2;
    protected TextView button3;

    private MagicIndicator indicator;
    private ChildViewPager vpQuotos;
    private FragmentPagerAdapter mPagerAdapter;

    protected MMKV mmkv;

    /**
     * catch画币服务
     */
    protected JSInitCoinFromService.InitCoinFromBinder initCoinFromBinder;

    /**
     * GlobalHelper.initNetInformation runs before the fragment is built, so every instance made
     * through this factory triggers it once.
     */
    public static NewHomeTabFragment newInstance() {
        GlobalHelper.initNetInformation();
        return new NewHomeTabFragment();
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class's choice, so the base setting and this tab's
        // status bar handling are always inverted.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.new_home_tab_fragment;
    }

    @Override
    protected void onEvent(EventBusData event) {
        // Type codes come from the event bus; the two banner cases null-check ll_offline_status
        // because it stays null until initView assigns it.
        switch (event.getType()) {
            case 90000://离线
                if (ll_offline_status != null) {
                    ll_offline_status.setVisibility(View.VISIBLE);
                }
                break;
            case 90001://在线
                if (ll_offline_status != null) {
                    ll_offline_status.setVisibility(View.GONE);
                }
                break;
            case 1005://切换连接
                // Code 1005 only ever clears the flag; when it is already false nothing changes.
                if (AppApplication.isConnected) {
                    AppApplication.isConnected = false;
                }
                break;

            case 1012://上报埋点
                uploadPoint();
                break;
            // Balance updates and currency display changes share one action, a token page refresh;
            // tokenFragment is null before initView, so early events are dropped.
            case 1002://余额更新
            case 1006://币种显示切换
                if (tokenFragment != null) {
                    tokenFragment.refresh();
                }
                break;
        }
    }

    @Override
    protected void initClass() {
        mmkv = MMKV.defaultMMKV();
        // Posts message 1 for thirty seconds later; refreshHandler ignores what and reloads assets
        // only if a binder is attached by then.
        refreshHandler.sendEmptyMessageDelayed(1, 1000 * 30);
    }


    @Override
    protected void initView() {

        list_root = (LinearLayout) findViewById(R.id.list_root);
        button0 = (TextView) findViewById(R.id.button0);
        button1 = (TextView) findViewById(R.id.button1);
        button2 = (TextView) findViewById(R.id.button2);
        button3 = (TextView) findViewById(R.id.button3);

        indicator = (MagicIndicator) findViewById(R.id.bs_title);
        vpQuotos = (ChildViewPager) findViewById(R.id.vp_quotos);

        // Page order sets the indices: token list at 0, NFT list at 1, matching the "Coins" and
        // "NFTs" titles that initIndicator builds by the same index.
        mPagerAdapter = new FragmentPagerAdapter(this);
        tokenFragment = TokenFragment.newInstance();
        mPagerAdapter.addFragment(tokenFragment);
        mPagerAdapter.addFragment(NFTsFragment.newInstance());

        vpQuotos.setAdapter(mPagerAdapter);
        ll_offline_status = (LinearLayout) findViewById(R.id.ll_offline_status);
        // Initial banner state: network_online equal to 1 hides it, any other value shows it;
        // later 90000 and 90001 events override this.
        if (Constants.network_online == 1) {
            ll_offline_status.setVisibility(View.GONE);
        } else {
            ll_offline_status.setVisibility(View.VISIBLE);
        }

        // The asset load, white background and tinted icons below run only when a binder was
        // attached before initView.
        if (initCoinFromBinder == null) {
            return;
        }
        initCoinFromBinder.getAssets();

        list_root.setBackgroundColor(getColor(R.color.white));
        Drawable drawable0 = getDrawable(R.mipmap.icon_send);
        // setCompoundDrawables draws using the bounds already on the drawable, so each icon needs
        // these explicit 44 dp square bounds or it would have none to draw in.
        drawable0.setBounds(
                0,
                0,
                SystemHelper.dp2px(44),
                SystemHelper.dp2px(44)
        );

        setTint(drawable0, true);
        // Argument order is left, top, right, bottom, so the icon sits above the button text.
        button0.setCompoundDrawables(
                null,
                drawable0,
                null,
                null
        );


        Drawable drawable1 = getDrawable(R.mipmap.icon_receive);
        drawable1.setBounds(
                0,
                0,
                SystemHelper.dp2px(44),
                SystemHelper.dp2px(44)
        );

        setTint(drawable1, true);
        button1.setCompoundDrawables(
                null,
                drawable1,
                null,
                null
        );

        Drawable drawable2 = getDrawable(R.mipmap.icon_exchange);
        drawable2.setBounds(
                0,
                0,
                SystemHelper.dp2px(44),
                SystemHelper.dp2px(44)
        );

        setTint(drawable2, true);
        button2.setCompoundDrawables(
                null,
                drawable2,
                null,
                null
        );

        Drawable drawable3 = getDrawable(R.mipmap.buy_icon);
        drawable3.setBounds(
                0,
                0,
                SystemHelper.dp2px(44),
                SystemHelper.dp2px(44)
        );

        setTint(drawable3, true);
        button3.setCompoundDrawables(
                null,
                drawable3,
                null,
                null
        );
    }

    @Override
    protected void initData() {
        // First rate fetch fires 500 ms in; the UPDATE_RATE handler then reposts itself every five
        // minutes.
        getRefreshHandler.sendEmptyMessageDelayed(UPDATE_RATE, 500);
        initIndicator();
    }

    /**
     * Reloads assets only when a binder is attached, a wallet ID is set and the device runs API 24
     * or newer; any missing condition makes this a no-op.
     */
    public void resumeActivity() {
        if (initCoinFromBinder == null) return;
        if (TextUtils.isEmpty(GlobalHelper.WalletID)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            initCoinFromBinder.getAssets();
        }
    }

    /***service 画币接口接入**/
    public void importServiceHandle(JSInitCoinFromService.InitCoinFromBinder binder) {
        // Keeps the binder for later getAssets calls from the click, handler and resume paths; the
        // full asset load runs only on API 24 and up.
        this.initCoinFromBinder = binder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binder.getAllAssets();
        }
    }


    @SingleClick
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the refresh icon is handled here; it reloads assets if a binder exists, and other
        // ids pass through to the base class only.
        switch (v.getId()) {
            case R.id.imgRefresh:
                if (initCoinFromBinder == null) {
                    return;
                }

                initCoinFromBinder.getAssets();
                break;
        }

    }

    @Override
    public void onSucceed(int what, Object result) {
        // Both callbacks hide the dialog whatever request code arrives, so a failed call never
        // leaves it showing.
        hideDialog();
    }

    @Override
    public void onFail(int what, String errorMessage) {
        hideDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the bus when the view goes, so onEvent stops touching views that no
        // longer exist.
        registEvent(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops the five-minute rate loop, which would otherwise keep
        // reposting itself after the fragment is gone.
        getRefreshHandler.removeCallbacksAndMessages(null);
    }

    protected void requsetCameralPermission() {
        String[] permission;
        // S_V2 is API 32, so Android 13 and later request READ_MEDIA_IMAGES with the camera, while
        // older versions request WRITE_EXTERNAL_STORAGE instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            permission = new String[]{
                    "android.permission.CAMERA",
                    "android.permission.READ_MEDIA_IMAGES",
            };
        } else {
            permission = new String[]{
                    "android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
            };
        }

        XXPermissions.with(this)
                .permission(permission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is true only when every requested permission was granted; a partial
                        // grant shows a notice and does not open the scanner.
                        if (all) {
                            Intent intent = new Intent(getActivity(), ScanCodeQuickZxingActivity.class);
                            intent.putExtra("requestCode", 103);
                            // Started from the host activity, so result code 103 is delivered to
                            // the activity's onActivityResult rather than to this fragment's.
                            getActivity().startActivityForResult(intent, 103);
                        } else {
                            toast(getString(R.string.str_permisson_no_notice));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never means the user blocked the prompt permanently, so a
                        // scanner-specific notice is shown instead of the generic one.
                        if (never) {
                            toast(R.string.str_scan_permisson_notice);
                        } else {
                            toast(getString(R.string.str_permisson_no_notice));
                        }
                    }
                });
    }

    /**
     * Message code for the periodic fiat rate fetch; refreshHandler uses its own separate handler,
     * so the codes cannot collide.
     */
    private static final int UPDATE_RATE = 0x66;//更新法币价格

    // 埋点上报签名盐值
    private static final String POINT_SIGN_SALT = "YOUR_POINT_SIGN_SALT";

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * getSymbolsRate starts on that thread.
     */
    private Handler getRefreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_RATE:
                    getSymbolsRate();
                    // Removing before reposting keeps at most one UPDATE_RATE pending, even if
                    // another message was queued meanwhile.
                    getRefreshHandler.removeMessages(UPDATE_RATE);
                    getRefreshHandler.sendEmptyMessageDelayed(UPDATE_RATE, 1000 * 60 * 5);
                    break;
            }
        }
    };

    private Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (initCoinFromBinder == null) {
                return;
            }
            initCoinFromBinder.getAssets();
        }
    };

    LinearLayout ll_offline_status;

    TokenFragment tokenFragment;

    private void uploadPoint() {
        List<EventDB> uList = null;
        uList = EventHelper.getEventNow();
        String data = "";
        String sign = "";
        // Events from getEventNow are sent whenever any exist; otherwise the getEvent10 batch is
        // sent only when it holds exactly ten, so seven stored events send nothing yet.
        if (uList != null && !uList.isEmpty()) {
            data = JsonUtil.ObjectToJson(uList);
            // Sign is the MD5 of the salt string joined directly in front of the JSON text, so the
            // server must hash the same concatenation.
            sign = Md5Utils.md5(POINT_SIGN_SALT + data);
        } else {
            uList = EventHelper.getEvent10();
            if (uList.size() == 10) {
                data = JsonUtil.ObjectToJson(uList);
                sign = Md5Utils.md5(POINT_SIGN_SALT + data);
            }
        }
        // Empty data means neither rule picked a batch, so no request is made.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Copy for the anonymous callback, which can capture only effectively final locals; uList
        // itself is reassigned above.
        List<EventDB> finalUList = uList;
        EasyHttp.post(this)
                .api(new UploadPointApi()
                        .setMessageType("POINT")
                        .setSign(sign)
                        .setData(data)
                )
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // Rows are deleted only after the server reports success; a failed upload
                        // keeps them for the next 1012 event to resend.
                        if (result.isRequestSucceed()) {
                            for (EventDB db : finalUList) {
                                db.delete();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });

    }

    /**
     * 获取当前法币汇率
     */
    private void getSymbolsRate() {
        // The unit object is captured at request time; the callback writes the new rate into this
        // same object and stores it back through setData.
        CurrencyUnitData currencyUnitData = CurrencyUnitManage.getInstance().getData();
        EasyHttp.get(this)
                .api(new GetSymbolsRate()
                        .setSymbol(currencyUnitData.getSymbol()))
                .request(new OnHttpListener<HttpData<GetSymbolsRate.SymbolRate>>() {
                    @Override
                    public void onSucceed(HttpData<GetSymbolsRate.SymbolRate> result) {
                        if (result.isRequestSucceed()) {
                            // The rate arrives as text and is parsed to a double, for example
                            // "7.25" becomes 7.25.
                            double rate = Double.parseDouble(result.getData().getRate());
                            currencyUnitData.setRate(rate);
                            CurrencyUnitManage.getInstance().setData(currencyUnitData);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    private void initIndicator() {
        final List<String> mDataList = new ArrayList<>();
        mDataList.add("Coins");
        mDataList.add("NFTs");
        final CommonNavigator navigator = new CommonNavigator(getActivity());

        // Adjust mode spreads the two titles evenly across the indicator's full width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                HomeTitleView titleView = new HomeTitleView(context);
                titleView.setNormalColor(getResources().getColor(R.color.color_333));
                titleView.setSelectedColor(PaletteColor.color);
                titleView.setText(mDataList.get(index));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // A tap on a title moves the pager to that index; the bind call at the end handles
                // the reverse direction, from swipes to the indicator.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vpQuotos.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                indicator.setColors(getResources().getColor(R.color.color33));
                indicator.setRoundRadius(5); //圆角弧度
                return null;
            }
        });
        indicator.setBackground(getDrawable(R.drawable.home_page_rect_default_10));

        indicator.setNavigator(navigator);
        // Binding forwards pager scroll and selection events to the indicator so its highlighted
        // title follows swipes.
        ViewPagerHelper.bind(indicator, vpQuotos);
    }

    /**
     * Tints with the current palette colour, the same colour the indicator uses for selected
     * titles.
     */
    private void setTint(Drawable drawable, boolean isTrue) {
        drawable.setTint(PaletteColor.color);
    }
}
