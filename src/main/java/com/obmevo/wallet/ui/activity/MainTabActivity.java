package com.obmevo.wallet.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpMethod;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.app.BaseAppFragment;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.event.EventCommon;
import com.obmevo.wallet.event.UpdateLoginInfo;
import com.obmevo.wallet.http.api.CheckForceUpdateApi;
import com.obmevo.wallet.http.api.CrashLogUploadApi;
import com.obmevo.wallet.http.api.H5ZipUpdateApi;
import com.obmevo.wallet.http.api.H5ZipUpdateApi.H5Data;
import com.obmevo.wallet.http.api.H5ZipUpdateApi.H5Page;
import com.obmevo.wallet.http.api.LoginApi;
import com.obmevo.wallet.http.api.MemberCreateWalletApi;
import com.obmevo.wallet.http.api.dapp.GetAllDappClassifyApi;
import com.obmevo.wallet.http.api.h5.AddressExist;
import com.obmevo.wallet.http.api.h5.GetCoinAPI;
import com.obmevo.wallet.http.api.h5.GetTokenApi;
import com.obmevo.wallet.http.api.h5.SyncAddressApi;
import com.obmevo.wallet.http.api.h5.SysControlAPI;
import com.obmevo.wallet.http.model.ChainVo;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.litpal.db.CoinData;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.CoinHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.manager.ThreadPoolManager;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.other.CommonUtils;
import com.obmevo.wallet.other.eth.utils.ETHWalletUtils;
import com.obmevo.wallet.other.utils.StringCheckUtil;
import com.obmevo.wallet.palette.fragment.PaletteHomeTabFragment;
import com.obmevo.wallet.service.JSInitCoinFromService;
import com.obmevo.wallet.service.SDKService;
import com.obmevo.wallet.ui.activity.dapp.DappClassifyAdapter;
import com.obmevo.wallet.ui.adapter.NavigationAdapter;
import com.obmevo.wallet.ui.dialog.UpdateDialog;
import com.obmevo.wallet.ui.fragment.DappFragment;
import com.obmevo.wallet.ui.fragment.ExchangeFragment;
import com.obmevo.wallet.ui.fragment.MarketFragment;
import com.obmevo.wallet.ui.fragment.SettingFragment;
import com.obmevo.wallet.ui.h5.H5BrowserActivity;
import com.obmevo.wallet.utils.Constants;
import com.obmevo.wallet.utils.SystemHelper;
import com.obmevo.wallet.utils.UnitStringHelper;
import com.obmevo.wallet.webview.WowWebClient;
import com.obmevo.wallet.webview.h5ClientCallback;
import com.obmevo.wallet.widget.H5WebView;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.onesignal.OneSignal;
import com.wanjian.cockroach.CrashLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 *    desc   : 首页 Activity
 */
public class MainTabActivity extends BaseAppActivity implements NavigationAdapter.OnNavigationListener, h5ClientCallback {

    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";

    public static void start(Context context) {
        start(context, PaletteHomeTabFragment.class);
    }

    public static void start(Context context, Class<? extends BaseAppFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    UpdateDialog.Builder builder;

    private ViewPager mViewPager;
    private RecyclerView mNavigationView;

    private FragmentPagerAdapter<BaseAppFragment<?>> mPagerAdapter;
    private NavigationAdapter mNavigationAdapter;

    private OptionsPickerView optionsPickerView;

    private Intent intent, sdkIntent;
    private PaletteHomeTabFragment homeTabFragment;

    private int dexStatus = 0;

    FullScreenDialog dialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    protected void initView() {
        isRegistEvent = true;

        dexStatus = AccountManage.getInstance().getDexState();
        mViewPager = findViewById(R.id.vp_home_pager);
        mNavigationView = findViewById(R.id.rv_home_navigation);

        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(
                getString(R.string.str_wallet),
                ContextCompat.getDrawable(this, R.drawable.home_wallet_selector)));

        if (dexStatus == 1)
            mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(
                    "Dex",
                    ContextCompat.getDrawable(this, R.drawable.home_dex_selector)));

        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(
                getString(R.string.str_exchange),
                ContextCompat.getDrawable(this, R.drawable.home_brower_selector)));

        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(
                "DApp",
                ContextCompat.getDrawable(this, R.drawable.home_dapp_selector)));

        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(
                getString(R.string.str_setting),
                ContextCompat.getDrawable(this, R.drawable.home_mine_selector)));

        mNavigationAdapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(mNavigationAdapter);

        if (!SystemHelper.isServiceRunning(MainTabActivity.this, SDKService.class)) {
            EasyLog.print("bindService 启动服务运行");
            Intent intent = new Intent(this, SDKService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } else {
            EasyLog.print("bindService 服务正在运行");
        }
        Intent intent = new Intent(MainTabActivity.this, SDKService.class);
        bindService(intent, SDKserviceConnection, BIND_AUTO_CREATE);

    }

    @Override
    protected void initData() {
        mPagerAdapter = new FragmentPagerAdapter<>(this);

        homeTabFragment = PaletteHomeTabFragment.newInstance();
        walletDataDB = WalletDBHelper.getWalletCurrent();
        mPagerAdapter.addFragment(homeTabFragment);
        if (dexStatus == 1)
            mPagerAdapter.addFragment(MarketFragment.Companion.newInstance());
        mPagerAdapter.addFragment(ExchangeFragment.newInstance());

        mPagerAdapter.addFragment(DappFragment.newInstance());
        mPagerAdapter.addFragment(SettingFragment.newInstance());
        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.setCurrentItem(0);
        mNavigationAdapter.setSelectedPosition(0);
        // The coin service runs from the start, also for a guest: creating the first wallet posts
        // 1010 for it (an import of a stored wallet binds it once more, in dealCoin).
        startService();
        getToken();

        httpGetH5Version();

        getControl();

        uploadLog();
        checkUpdate();

        if (AccountManage.getInstance().getToken() != null) {
            OneSignal.setExternalUserId(AccountManage.getInstance().getToken().getUid());
        }
        if (!CommonUtils.isGuest()) {

            WalletDataDB walletDataDBCurrent = WalletDBHelper.getWalletCurrent();
            if (walletDataDBCurrent != null)
                GlobalHelper.refreshCurrentWallet(walletDataDBCurrent.getCreateTag());
            else {
                List<WalletDataDB> walletList = WalletDBHelper.getAllWallet();
                if (walletList.size() > 0) {
                    GlobalHelper.refreshCurrentWallet(walletList.get(0).getCreateTag());
                    WalletDBHelper.UpdateSelect();
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        syncAccountAddress();
        if (homeTabFragment != null) {
            if (mViewPager.getCurrentItem() == 0 && System.currentTimeMillis() - exitTime > 10000) {
                exitTime = System.currentTimeMillis();
                homeTabFragment.resumeActivity();
            }
        }
    }

    private void uploadLog() {
        File file = new File(CrashLog.crashLogDir(this));
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                File file1 = files[0];
                String info = FileIOUtils.readFile2String(file1);
                CrashLogUploadApi api = new CrashLogUploadApi();
                api.setOsType("Android");
                if (file1.getName().contains("crash")) {
                    String[] arr = file1.getName().split("-");
                    api.setLogTimestamp(arr[arr.length - 1]);
                } else {
                    api.setLogTimestamp(file1.getName());
                }
                api.setOsVersion("3.2.1");
                api.setRecordInfo(info);
                if (AccountManage.getInstance().getUser() != null)
                    api.setUserId(String.valueOf(AccountManage.getInstance().getUser().getUid()));
                EasyHttp.post(this).api(api).request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result.isRequestSucceed()) {

                            if (file1.exists())
                                file1.delete();
                            uploadLog();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    private long exitTime = 0;

    //app在后台断网，调用此方法，登录
    private void syncAccountAddress() {
        //登录，得到userId即uid，及token信息
        String Wallet_address = AccountManage.getInstance().getUserCacheAddress();
        if (TextUtils.isEmpty(Wallet_address)) {
            num++;
            return;
        }
        List<ChainVo> chainVoDatas = AccountManage.getInstance().getChainVoDatas();
        if (chainVoDatas == null || chainVoDatas.isEmpty()) {
            return;
        }
        //本地交易信息（链码/地址）
        //生物指纹(如果是钱包地址登录生物指纹：walletLogin)否则填空串
        MemberCreateWalletApi memberCreateWalletApi = new MemberCreateWalletApi()
                .setAddressType(1)
                .setFingerprint("")
                .setChainVOList(chainVoDatas)
                .setWalletAddress(Wallet_address);

        EasyHttp.post(this).api(memberCreateWalletApi).request(new OnHttpListener<HttpData<LoginApi.UserBean>>() {
            @Override
            public void onSucceed(HttpData<LoginApi.UserBean> userBeanHttpData) {
                hideDialog();
                EasyLog.print("断网重连 syncAccountAddress  ", userBeanHttpData.toString());
                if (userBeanHttpData.isSuccess()) {
                    //保存用户和token
                    AccountManage.getInstance().saveUser(userBeanHttpData.getData());
                    AccountManage.getInstance().setIsLogin(true);
                    GlobalHelper.IS_LOGIN = true;
                    //清空当前钱包的缓存数据
                    AccountManage.getInstance().removeUserCacheAddress();
                    AccountManage.getInstance().removeFingerCode();
                    AccountManage.getInstance().removeChainVoDatas();
                    AccountManage.getInstance().removeUserCacheWalletTag(Wallet_address);
                    EasyConfig.getInstance().addParam("token", userBeanHttpData.getData().getToken());
                    EventBus.getDefault().post(new UpdateLoginInfo(11));
                    num++;
                    if (num >= 4) {
                        num = 0;
                        EventBus.getDefault().post(new EventBusData(1002));
                    }

                }
            }

            @Override
            public void onFail(Exception e) {
                EasyLog.print("断网重连syncAccountAddress失败");
                hideDialog();
            }
        });
    }

    public static void checkStorageManagerPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //判断当前是否有管理所有文件权限
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        switchFragment(mPagerAdapter.getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS)));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX));
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        EasyLog.print("onActivityResult  requestCode:" + requestCode + "  resultCode:" + resultCode);
        // Only the home page's scan (103) answers the home page; other scans go to their callers.
        if (requestCode == 103 && resultCode == RESULT_OK && data != null && data.hasExtra("qrCode")) {
            String address = data.getStringExtra("qrCode");
            if (homeTabFragment != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                homeTabFragment.scanQrBack(address);
        }
        BaseAppFragment<?> item = mPagerAdapter.getItem(mViewPager.getCurrentItem());
        EasyLog.print("BaseAppFragment onActivityResult  requestCode:" + requestCode + "  resultCode:" + resultCode);
        item.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
    }

    private List<ChainVo> voChainDatas = new ArrayList<>();

    /**
     * 切换 Fragment
     */
    private void switchFragment(int position) {
        // 如果要显示的位置的下标不正确，则忽略
        if (position == -1) {
            return;
        }
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                mViewPager.setCurrentItem(position);
                mNavigationAdapter.setSelectedPosition(position);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(int position) {
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                mViewPager.setCurrentItem(position);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 导航栏背景颜色
                .navigationBarColor(R.color.app_title_color);
    }

    private boolean bindService;

    public void startService() {
        intent = new Intent(this, JSInitCoinFromService.class);
        bindService = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        EasyLog.print("getAssets getCoinForm bindService  ============== " + bindService);
        if (bindService) {
            startService(intent);
        }
    }

    public ServiceConnection SDKserviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SDKService.SDKBinder binder = (SDKService.SDKBinder) service;
            EasyLog.print("更新钱包 3============= 连接");
            myService = binder.getMyService();
            if (first && myService.pageReady) { // else the import waits for the page (50000)
                EasyLog.print("更新钱包 3============= 连接2");
                first = false;
                updateWallet();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    private boolean first = true;

    public static SDKService myService;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void restartActivity(EventBusData mdata) {
        if (mdata.getType() == 200) {
            finish();
        }
        //离线变为在线
        else if (mdata.getType() == 90001) {
            EasyLog.print("断网重连  ");
            getTitleBar().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 500);
            num = 0;
            getToken();
            syncAccountAddress();
            getCoin();
        }
        if (mdata.getType() == 50000 && first && myService != null) { // SDK page ready
            first = false;
            updateWallet();
        }
        if (mdata.getType() == 50004) {
            details = mdata.getEventData();
            dealCoin();
        }
        if (mdata.getType() == 50005) {
            details = mdata.getEventData();
            dealCoin();
        }
        if (mdata.getType() == 10006) {
            finish();
            MainTabActivity.start(this);
        }
    }

    public void updateWallet() {
        walletDataDB = WalletDBHelper.getWalletCurrentUser();
        if (walletDataDB == null)
            return;
        JSONArray accountList = new JSONArray();
        if (!TextUtils.isEmpty(walletDataDB.getRemark()) && !"all".equalsIgnoreCase(walletDataDB.getRemark()))
            accountList.put(walletDataDB.getRemark());
        if (!TextUtils.isEmpty(walletDataDB.getEncryptMnemonic()))
            myService.jsInitImportMnemonic(walletDataDB.getEncryptMnemonic(), accountList, walletDataDB.getEncryptId(), 1);
        else
            myService.jsInitImportPrivate(walletDataDB.getEncryptPrivate(), accountList, walletDataDB.getEncryptId(), 1);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewPager.setAdapter(null);
        mNavigationView.setAdapter(null);
        mNavigationAdapter.setOnNavigationListener(null);
        if (intent != null) {
            stopService(intent);
        }
        unbindService(SDKserviceConnection);
    }


    public JSInitCoinFromService.InitCoinFromBinder initCoinFromBinder;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            initCoinFromBinder = (JSInitCoinFromService.InitCoinFromBinder) iBinder;
            initCoinFromBinder.initLifecycleOwner(MainTabActivity.this);
            homeTabFragment.importServiceHandle(initCoinFromBinder);

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventDeal(EventCommon event) {
        if (event.getAction().equals("eventAppShow")) {
            Timber.v("h0xa Event 应用从后台会到前台......");
            httpGetH5Version();
        }else if (event.getAction().equals("eventH5DownloadNext")) {
            Timber.v("h0xa Event 更新h5包......");
            dealH5Update(h5Data);

        }
    }


    private H5Data h5Data;
    private void dealH5Update(H5Data h5mData) {
        if (h5mData == null) return;
        h5Data = h5mData;

        // 下载H5包
        if (h5Data.getMainPackage() != null) {
            H5Page mainPage = h5Data.getMainPackage();
            H5Page page = AppH5Manage.getInstance().getH5Page("main");
            if (page == null || 1 == UnitStringHelper.compareVersion(mainPage.getVer(),
                    page.getVer())) {
                mainPage.setPageType("main");
                httpDownFile(mainPage);
                return;
            }
        }

        if (h5Data.getSubPackage() != null) {
            H5Page mainPage = h5Data.getSubPackage();
            H5Page page = AppH5Manage.getInstance().getH5Page("sub");
            if (page == null || 1 == UnitStringHelper.compareVersion(mainPage.getVer(),
                    page.getVer())) {
                EasyLog.print("下载分包：" + page);
                mainPage.setPageType("sub");
                httpDownFile(mainPage);
                return;
            }
        }

        if (h5Data.getSdkPackage() != null) {
            H5Page mainPage = h5Data.getSdkPackage();
            H5Page page = AppH5Manage.getInstance().getH5Page("sdk");
            if (page == null || 1 == UnitStringHelper.compareVersion(mainPage.getVer(),
                    page.getVer())) {
                EasyLog.print("下载SDK包：" + page);
                mainPage.setPageType("sdk");
                httpDownFile(mainPage);
                return;
            }
        }

        if (h5Data.getActivePackage() != null && h5Data.getActivePackage().size() > 0) {
            List<H5Page> h5Pages = h5Data.getActivePackage();
            for (int i = 0; i < h5Pages.size(); i++) {
                H5Page h5Page = h5Pages.get(i);

                H5Page page = AppH5Manage.getInstance().getH5ActivePage(h5Page);
                if (page == null || 1 == UnitStringHelper.compareVersion(h5Page.getVer(),
                        page.getVer())) {
                    // 本地H5没有这个页面 或者 已有页面 版本比接口对比后小于0 需要更新
                    h5Page.setPageType("active");
                    httpDownFile(h5Page);
                    return;
                }
            }
        }
    }


    /**
     * 获取h5打包版本
     */
    private void httpGetH5Version() {
        EasyHttp.get(this).api(new H5ZipUpdateApi()).request(new HttpCallback<HttpData<H5Data>>(this) {
            @Override
            public void onSucceed(HttpData<H5Data> result) {
                if (result != null)
                    EasyLog.print(String.valueOf(result.getData()));
                if (result != null && result.isSuccess()) {
                    dealH5Update(result.getData());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }


    /**
     * 下载H5包
     *
     * @param page
     */
    private synchronized void httpDownFile(H5Page page) {
        Timber.v("httpDownFile:" + page.toString());
        if (page == null) return;
        if (StringCheckUtil.isEmpty(page.getUrl())) return;
        String filePath = AppH5Manage.getInstance().downFilePath(".zip");
        EasyHttp.download(this)
                .method(HttpMethod.GET)
                .file(filePath)
                .url(page.getUrl())
                .listener(new OnDownloadListener() {
                    @Override
                    public void onComplete(File file) {
                        Timber.v("httpDownFile onComplete()");
                    }

                    @Override
                    public void onError(File file, Exception e) {
                        Timber.e("httpDownFile onError() " + e);

                    }

                    @Override
                    public void onStart(File file) {
                    }

                    @Override
                    public void onEnd(File file) {
                        Timber.e("httpDownFile onEnd() " + file.getAbsolutePath());
                        page.setZipPath(file.getAbsolutePath());
                        dealUnZip(page);
                    }

                    @Override
                    public void onProgress(File file, int progress) {
                    }
                })
                .start();
    }

    /**
     * 解压文件
     *
     * @param page
     */
    private synchronized void dealUnZip(H5Page page) {
        if (page != null && FileUtils.isFile(page.getZipPath())) {
            ThreadPoolManager.getInstance().execute(() -> {
                try {
                    String unZipPath = AppH5Manage.getInstance().h5UnZipPath() + "/" + page.getPageType();//拼接unzip路径
                    //活动包使用单独的目录
                    if (page.getPageType().equals("active")) {
                        unZipPath = AppH5Manage.getInstance().getH5ActivityPath(page);
                    }
                    //清除旧数据
                    if (StringCheckUtil.isNotEmpty(unZipPath) && FileUtils.isDir(unZipPath)) {
                        Timber.v("h0xa 删除原文件路径：" + unZipPath);
                        FileUtils.deleteFilesInDir(unZipPath);
                    }
                    //非活动包解压到根目录
                    String rootPath = AppH5Manage.getInstance().h5UnZipPath();
                    if (!page.getPageType().equals("active")) {
                        unZipPath = rootPath;
                    }

                    Timber.v("h0xa " + " dealUnZip: " + "当前线程：" + Thread.currentThread()
                            + page.getZipPath() + "  解压后文件路径：" + unZipPath);
                    List<File> files = ZipUtils.unzipFile(page.getZipPath(), unZipPath);
                    if (files != null) {
                        Timber.v("h0xa " + " 解压文件结束..." + files.get(0).getAbsolutePath() +
                                "文件总数：" + files.size());
                        page.setFilePath(files.get(0).getAbsolutePath());
                        Timber.v("h0xa " + " page:" + page);
                        //数据保存
                        if (page.getPageType().equals("active")) {
                            AppH5Manage.getInstance().saveH5ActivePage(page);
                        } else {
                            AppH5Manage.getInstance().saveH5Page(page.getPageType(), page);
                        }
                        EventBus.getDefault().post(new EventCommon().setAction("eventH5DownloadNext"));

                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
            });
        } else {
            Timber.e("Unzip文件不存在...");
        }
    }

    /**
     * 查询版本更新
     */
    private void checkUpdate() {

        EasyHttp.get(this).api(new CheckForceUpdateApi()).request(new OnHttpListener<HttpData<CheckForceUpdateApi.UpdateData>>() {

            @Override
            public void onSucceed(HttpData<CheckForceUpdateApi.UpdateData> data) {
                if (data.isRequestSucceed()) {

                    int upType = data.getData().getUpType();
                    if (upType > 0) {
                        if (!Constants.needPoPUpdate) {
                            mNavigationAdapter.setShowPoint(true);
                            Constants.needUpdate = true;
                            return;
                        }

                        if (builder == null)
                            builder = new UpdateDialog.Builder(MainTabActivity.this);
                        if (builder.isShowing()) return;
                        mNavigationAdapter.setShowPoint(true);
                        Constants.needUpdate = true;
                        EventBus.getDefault().post(new EventBusData(1018));
                        builder.setCancelable(false);
                        builder.setForceUpdate(data.getData().getUpType() == 1 ? true : false);
                        builder.setVersionName(data.getData().getVer());
                        builder.setUpdateLog(data.getData().getDescribe());
                        builder.setDownloadUrl(data.getData().getUrl());
                        builder.addOnDismissListener(new BaseDialog.OnDismissListener() {
                            @Override
                            public void onDismiss(BaseDialog dialog) {
                                AccountManage.getInstance().setNeedUpdateTime(System.currentTimeMillis());
                            }
                        });
                        builder.show();

                    } else {
                        Constants.needUpdate = false;
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    WalletDataDB walletDataDB;
    List<GetAllDappClassifyApi.Classify> data = new ArrayList<>();
    DappClassifyAdapter classifyAdapter;
    private String details;

    private void dealCoin() {
        if (StringCheckUtil.isEmpty(details)) {
            EasyLog.print("dealCoin 数据异常：" + details);
            return;
        }
        try {
            JSONObject jsonObject1 = new JSONObject(details);
            JSONArray jSONArray = jsonObject1.getJSONArray("addressList");
            if (jSONArray == null || jSONArray.length() == 0)
                return;
            List<ChainVo> data = new ArrayList<>();
            String walletID = GlobalHelper.WalletID;

            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jsonObject = jSONArray.getJSONObject(i);
                if (jsonObject == null)
                    continue;

                if (StringCheckUtil.isNotEmpty(jsonObject.getString("net")) && StringCheckUtil.isNotEmpty(jsonObject.getString("address"))) {
                    String net = jsonObject.getString("net");
                    String address = jsonObject.getString("address");
                    WalletDataDB db = new WalletDataDB();
                    db.setIsBackup(walletDataDB.getIsBackup());
                    db.setShowWallet(0);
                    db.setName(net);

                    db.setIsImport(1);
                    db.setNet(net);
                    db.setRemark(walletDataDB.getRemark());
                    db.setUserId(walletID);
                    db.setIsCurrent(0);
                    db.setAddress(address);
                    db.setUniquelyIdentifies(net + "-" + address);
                    db.setEncryptId(jsonObject.getString("encryptId"));
                    db.setEncryptMnemonic(jsonObject.getString("mnemonic"));
                    db.setEncryptPrivate(jsonObject.getString("privateKey"));

                    db.setMainNet(jsonObject.getString("coinName"));
                    db.setCreateTag(walletID);
                    db.setSecretKey(walletDataDB.getSecretKey());
                    WalletDBHelper.saveOrUpdate(db);

                    ChainVo vo = new ChainVo();
                    vo.setAddress(address);
                    vo.setChainCode(net);
                    if (jsonObject.getString("net").equals("ETH"))
                        data.add(0, vo);
                    else
                        data.add(vo);
                }
            }
            voChainDatas.addAll(data);
            syncAccountAddress(voChainDatas);
            num = 0;
            syncAddress();
            startService();
        } catch (Exception e) {
            EasyLog.print(e.toString());
        }
    }

    int num = 0;

    private void getCoin() {
        EasyHttp.get(this).
                api(new GetCoinAPI()).
                request(new OnHttpListener<HttpData<List<CoinData>>>() {
                    @Override
                    public void onSucceed(HttpData<List<CoinData>> result) {
                        EasyLog.print("断网重连 getCoin === " + result);
                        if (result.isRequestSucceed()) {
                            EasyLog.print("是不是主线程 =======  " + ThreadUtils.isMainThread());
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    CoinHelper.deleteCoin();
                                    CoinHelper.saveCoin(result.getData());
                                }
                            });
                            num++;
                            if (num >= 4) {
                                num = 0;
                                EventBus.getDefault().post(new EventBusData(1002));
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        EasyLog.print("断网重连getCoin失败");
                        e.printStackTrace();
                    }

                });
    }

    private void syncAddress() {
        try {
            List<WalletDataDB> walletLists = WalletDBHelper.getWalletsByCreateTag(GlobalHelper.WalletID);

            if (walletLists != null && walletLists.size() > 0) {
                JSONObject parameters = new JSONObject();

                JSONArray accountList = new JSONArray();

                for (WalletDataDB bean : walletLists) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("address", bean.getAddress());
                    jsonObject.put("net", bean.getNet());
                    accountList.put(jsonObject);
                }
                parameters.put("addressList", accountList);
                parameters.put("creatType", walletLists.get(0).getIsImport());
                EasyHttp.post(this).api(new AddressExist()).json(parameters.toString()).request(new OnHttpListener<HttpData<AddressExist.AExist>>() {
                    @Override
                    public void onSucceed(HttpData<AddressExist.AExist> result) {
                        if (result.isRequestSucceed()) {
                            EasyLog.print("断网重连 syncAddress 开始 ==== " + result.getData().isExist());
                            if (!result.getData().isExist()) {
                                EasyLog.print("断网重连 syncAddress 开始");

                                EasyHttp.post(MainTabActivity.this).
                                        api(new SyncAddressApi()).json(parameters.toString()).
                                        request(new OnHttpListener<HttpData<String>>() {
                                            @Override
                                            public void onSucceed(HttpData<String> result) {
                                                EasyLog.print("断网重连 syncAddress ", result.getData());
                                                if (result.isRequestSucceed()) {
                                                    num++;
                                                    if (num >= 4) {
                                                        num = 0;
                                                        EventBus.getDefault().post(new EventBusData(1002));
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFail(Exception e) {
                                                EasyLog.print("断网重连syncAddress失败");
                                                e.printStackTrace();
                                            }

                                        });
                            } else {
                                EasyLog.print("断网重连 syncAddress 不上传");
                                if (result.isRequestSucceed()) {
                                    num++;
                                    if (num >= 4) {
                                        num = 0;
                                        EventBus.getDefault().post(new EventBusData(1002));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void syncAccountAddress(List<ChainVo> chainVoDatas) {
        //登录，得到userId即uid，及token信息
        String wallet_address = walletDataDB.getAddress();
        walletDataDB.getCreateTag();
        //本地交易信息（链码/地址）
        //生物指纹(如果是钱包地址登录生物指纹：walletLogin)否则填空串
        MemberCreateWalletApi memberCreateWalletApi = new MemberCreateWalletApi()
                .setAddressType(1)
                .setFingerprint("")
                .setChainVOList(chainVoDatas)
                .setWalletAddress(wallet_address);

        EasyHttp.post(this).api(memberCreateWalletApi).request(new OnHttpListener<HttpData<LoginApi.UserBean>>() {
            @Override
            public void onSucceed(HttpData<LoginApi.UserBean> userBeanHttpData) {
                hideDialog();
                if (userBeanHttpData.isSuccess()) {
                    EventBus.getDefault().post(new EventBusData(1001));
                }
            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
                hideDialog();
            }
        });
    }

    public void showDialog(String url) {
        if (dialog != null)
            dialog.dismiss();
        dialog = new FullScreenDialog(new OnBindView<FullScreenDialog>(R.layout.pay_dialog_layout) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                H5WebView webView = v.findViewById(R.id.webview);

                ImageView close = v.findViewById(R.id.close);
                TextView title = v.findViewById(R.id.title);
                ProgressBar progress = v.findViewById(R.id.progress);
                ImageView more = v.findViewById(R.id.more);

                if (url.startsWith("file:")) webView.inject(MainTabActivity.this);

                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        progress.setProgress(newProgress);
                        if (newProgress == 100) {
                            progress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title1) {
                        super.onReceivedTitle(view, title1);
                        title.setText(title1);
                    }
                });
                webView.loadUrl(url);
                progress.setMax(100);
                webView.setWebViewClient(new WowWebClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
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

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.setBackgroundColor(getColor(R.color.app_title_color));
        dialog.setRadius(20);
        dialog.show();
    }

    @Override
    public void getOpenPage(String data) {


        try {
            JSONObject jsonObject = new JSONObject(data);
            int type = jsonObject.getInt("type");
            String url = null;
            if (jsonObject.has("url"))
                url = jsonObject.getString("url");
            String finalUrl = url;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case 1:
                            H5BrowserActivity.show(MainTabActivity.this, AppH5Manage.getInstance().h5MainAssets() + finalUrl);
                            break;
                        case 0:
                            H5BrowserActivity.show(MainTabActivity.this, finalUrl);
                            break;
                    }
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void closePage(String data) {
        h5ClientCallback.super.closePage(data);
    }

    @Override
    public void getOpenPopup(String data) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            int type = jsonObject.getInt("type");
            String url = jsonObject.getString("url");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case 1:
                            showDialog(AppH5Manage.getInstance().h5MainAssets() + url);
                            break;
                        case 0:
                            showDialog(url);
                            break;
                    }
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void closePopup(JSONObject data) {
        h5ClientCallback.super.closePopup(data);
    }

    private void getToken() {
        String installId = AccountManage.getInstance().getInstallId();
        if (TextUtils.isEmpty(installId)) {
            //安装新的app，添加时间戳值
            installId = System.currentTimeMillis() + ETHWalletUtils.getCreateTag();
            AccountManage.getInstance().setInstall(installId);
        }

        EasyHttp.post(this).
                api(new GetTokenApi()
                        .setInstallId(installId)
                        .setPassword("")
                        .setUserName("")
                        .setDeviceFingerprint()//设备指纹
                        .setPlatformFrom()
                        .setRegisterType()).
                request(new OnHttpListener<HttpData<GetTokenApi.Token>>() {
                    @Override
                    public void onSucceed(HttpData<GetTokenApi.Token> result) {
                        EasyLog.print("断网重连 getToken " + result);
                        if (result.isRequestSucceed()) {
                            syncAddress();
                            EasyLog.print("GetTokenApi ========== ", result.getData().toString());
                            //保存token到本地
                            AccountManage.getInstance().saveToken(result.getData());
                            num++;
                            if (num >= 4) {
                                num = 0;
                                EventBus.getDefault().post(new EventBusData(1002));
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        EasyLog.print("断网重连getToken失败");
                        e.printStackTrace();
                    }

                });
    }

    private void requsetNOTIFICATIONPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            return;
        XXPermissions.with(this).permission(
                "android.permission.POST_NOTIFICATIONS"
        ).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                if (!all) {
                    toast(getString(R.string.str_permisson_no_notice));
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                if (never) {
                    toast(R.string.str_scan_permisson_notice);
                } else {
                    toast(getString(R.string.str_permisson_no_notice));
                }
            }
        });
    }


    private void getControl() {
        EasyHttp.get(this).api(new SysControlAPI()).request(new OnHttpListener<HttpData<SysControlAPI.SysControl>>() {
            @Override
            public void onSucceed(HttpData<SysControlAPI.SysControl> result) {
                if (result.isRequestSucceed()) {
                    int contrulDex = result.getData().getDexStatus();
                    AccountManage.getInstance().setDexState(contrulDex);
                }

            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }

        });
    }

    @Override
    public boolean httpAutoShowToast() {
        return false;
    }

    @Override
    public boolean httpAutoShowLoading() {
        return false;
    }
}
