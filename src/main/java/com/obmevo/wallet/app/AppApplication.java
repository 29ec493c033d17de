/*
 * Application entry point that loads the native wallet-core library, initializes the UI, storage,
 * language, HTTP, push and crash-catching libraries, and applies the stored theme at process
 * start. onCreate runs initSdk first, then copies stored theme colors and flags into static fields
 * and logs an App/Launch event listing each wallet's net and address. Activity lifecycle callbacks
 * share appCount, start and isRunInBackground to detect the app leaving and returning. Leaving
 * logs a Background event and stores the leave time. Returning logs a Foreground event and, for
 * locked non-guest accounts, opens UnlockActivity.
 */
package com.obmevo.wallet.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;
import com.hjq.language.MultiLanguages;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.aop.Log;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.RequestHandler;
import com.obmevo.wallet.http.model.RequestServer;
import com.obmevo.wallet.http.utils.HIRequestInterceptor;
import com.obmevo.wallet.litpal.config.LitPalConfig;
import com.obmevo.wallet.litpal.db.EventDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.EventHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.manager.ActivityManager;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.AppConfig;
import com.obmevo.wallet.other.CommonUtils;
import com.obmevo.wallet.other.DebugLoggerTree;
import com.obmevo.wallet.other.MaterialHeader;
import com.obmevo.wallet.other.SmartBallPulseFooter;
import com.obmevo.wallet.other.TitleBarStyle;
import com.obmevo.wallet.other.ToastLogInterceptor;
import com.obmevo.wallet.other.ToastStyle;
import com.obmevo.wallet.other.eth.utils.AppFilePath;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.activity.UnlockActivity;
import com.obmevo.wallet.utils.Constants;
import com.obmevo.wallet.utils.IMEIUtil;
import com.obmevo.wallet.utils.TimesUtils;
import com.obmevo.wallet.webview.WebViewCacheHolder;
import com.obmevo.wallet.webview.WebViewPool;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.style.IOSStyle;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.wanjian.cockroach.Cockroach;
import com.wanjian.cockroach.CrashLog;
import com.wanjian.cockroach.ExceptionHandler;
import com.yc.netlib.stetho.NetworkListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePalApplication;

import timber.log.Timber;

/**
 * Extends LitePalApplication, so LitePal's own application setup runs in the super calls before
 * the code below.
 */
public final class AppApplication extends LitePalApplication {

    static {
        // Runs in a static initializer, so the library is loaded before any instance code; if it
        // is missing, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("TrustWalletCore");
    }


    /**
     * Assigned at the start of onCreate, so getInstance returns null if called before then.
     */
    public static AppApplication instance;
    /**
     * Wall-clock milliseconds of the last time the visible-activity count dropped to zero, set by
     * leaveApp.
     */
    long leaveTime = 0;
    /**
     * 0 means the next resume of a non-splash activity must run back2App. It is set to 1 there and
     * reset to 0 in leaveApp, so back2App runs once per return.
     */
    int start = 0;
    /**
     * True from leaveApp until back2App, which lets onActivityStarted log a Foreground event when
     * the app comes back.
     */
    public boolean isRunInBackground = false;
    public static boolean isLogin;
    public static boolean isConnected = true;
    /**
     * Count of activities started but not yet stopped. For example, A starts (1), B starts (2), A
     * stops (1), so the app is still in the foreground.
     */
    public int appCount = 0;
    public static ActivityManager activityManager;
    List<String> strings=new ArrayList<>();
    /**
     * Shared client with OkHttp's default settings, returned by okHttpClient(); it is separate
     * from the client that initSdk hands to EasyConfig.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Passed to OneSignal.setAppId in initOneSignal.
     */
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    @Override
    @Log("启动耗时")
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must come first, because initSdk initializes MMKV, the activity manager, the HTTP config
        // and the theme before the AccountManage reads below.
        initSdk(this);
        // The refresh-header creator set in initSdk reads PaletteColor.color each time it builds a
        // header, not when it is registered, so headers use the stored color copied here.
        PaletteColor.color = AccountManage.getInstance().getThemeColor();
        PaletteColor.colorLight = AccountManage.getInstance().getThemeLightColor();
        // colorDart reuses the main theme color; it is not read from storage.
        PaletteColor.colorDart = PaletteColor.color;
        PaletteColor.colorCantClick = AccountManage.getInstance().getThemeEnableLightColor();
        Constants.greenStyle = AccountManage.getInstance().getGreenStyle();
        // True when the stored update time is on a different date from now. For example, stored
        // yesterday gives true, stored earlier today gives false.
        Constants.needPoPUpdate = !TimesUtils.sameDate(AccountManage.getInstance().getNeedUpdateTime(), System.currentTimeMillis());
        AppFilePath.init(this);
        LitPalConfig.initLitPal(this);
        // The Android ID is kept in a static field as the device identifier.
        Constants.UUID = IMEIUtil.getAndroidId(this);
        // Registers the callbacks that keep appCount, start and isRunInBackground.
        initBackgroundCallBack();
        initDialogx();
        WebViewPool.getInstance().init();
        WebViewCacheHolder.INSTANCE.init(this);

        // Crash catching through Cockroach only begins here, after the setup steps above have run.
        install();
        initOneSignal();
        // Every App event in this class sets isImmediately to 1.
        EventDB event = new EventDB();
        event.setEventType("App");
        event.setEventSubtype("Launch");
        event.setIsImmediately(1);
        // Called before GlobalHelper.WalletID is read in the wallet lookup below.
        GlobalHelper.initNetInformation();
        try {
            // Event data is a JSON array with one {net, address} object per wallet. For example,
            // two wallets give a two-element array; with no wallets, eventData is never set.
            List<WalletDataDB> walletData = WalletDBHelper.getWalletsByCreateTag(GlobalHelper.WalletID);
            if (walletData != null && walletData.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < walletData.size(); i++) {
                    WalletDataDB walletDataDB = walletData.get(i);
                    JSONObject item = new JSONObject();
                    item.put("net", walletDataDB.getNet());
                    item.put("address", walletDataDB.getAddress());
                    array.put(item);
                }
                event.setEventData(array.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventHelper.insertEvent(event);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mode = newConfig.uiMode;
        // Only logs the new uiMode bits; the night mode itself is set through AppCompatDelegate in
        // initTheme.
        EasyLog.print("onConfigurationChanged  ===  " + mode);
    }

    /**
     * Sets global DialogX defaults: view-based implementation, haptic feedback, iOS style, AUTO
     * theme, and more than one pop tip allowed at a time.
     */
    private void initDialogx() {
        DialogX.init(this);
        DialogX.implIMPLMode = DialogX.IMPL_MODE.VIEW;
        DialogX.useHaptic = true;
        DialogX.globalStyle = new IOSStyle();
        DialogX.globalTheme = DialogX.THEME.AUTO;
        DialogX.onlyOnePopTip = false;
    }



    public static AppApplication getInstance() {
        return instance;
    }

    /**
     * All setup is inside try/catch, so a OneSignal failure is printed and onCreate carries on.
     * The external user id is the stored token's uid, set only when a token exists, and the
     * opened-notification handler does nothing.
     */
    private void initOneSignal(){
        try {
            // Enable verbose OneSignal logging to debug issues if needed.
            OneSignal.setLogLevel(com.onesignal.OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

            // OneSignal Initialization
            OneSignal.setAppId(ONESIGNAL_APP_ID);

            OneSignal.initWithContext(this);
            if (AccountManage.getInstance().getToken() != null) {
                OneSignal.setExternalUserId(String.valueOf(AccountManage.getInstance().getToken().getUid()));
            }

            OneSignal.setNotificationOpenedHandler(new OneSignal.OSNotificationOpenedHandler() {
                @Override
                public void notificationOpened(OSNotificationOpenedResult result) {
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex needs the base context already attached, so it runs after
        // super.attachBaseContext.
        MultiDex.install(this);
    }

    /**
     * Refreshes the static isLogin flag from AccountManage and returns the same value.
     */
    private boolean isLogin() {
        isLogin = AccountManage.getInstance().isLogin();
        return isLogin;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        {
            // Passes memory pressure to Glide so it can shrink its in-memory caches.
            GlideApp.get(this).onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        {
            GlideApp.get(this).onTrimMemory(level);
        }
    }

    /**
     * Called from onCreate with this, so application and this are the same object here.
     */
    public void initSdk(Application application) {
        FirebaseApp.initializeApp(this);
        // 设置标题栏初始化器
        TitleBar.setDefaultStyle(new TitleBarStyle());
        // 设置全局刷新头部和尾部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MaterialHeader(application).setColorSchemeColors(PaletteColor.color));
        // The creators and the initializer below apply to every SmartRefreshLayout created after
        // this point.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new SmartBallPulseFooter(application));
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            // 刷新头部是否跟随内容偏移
            layout.setEnableHeaderTranslationContent(true)
                    // 刷新尾部是否跟随内容偏移
                    .setEnableFooterTranslationContent(true)
                    // 加载更多是否跟随内容偏移
                    .setEnableFooterFollowWhenNoMoreData(true)
                    // 内容不满一页是否可以上拉加载更多
                    .setEnableLoadMoreWhenContentNotFull(false)
                    // 仿苹果越界效果开关
                    .setEnableOverScrollDrag(false);
        });

        // 设置 Toast 拦截器
        ToastUtils.init(application, new ToastStyle());
        // Toast debug mode and the log interceptor follow AppConfig; ToastUtils.init must already
        // have run.
        ToastUtils.setDebugMode(AppConfig.isDebug());
        ToastUtils.setInterceptor(new ToastLogInterceptor());
        activityManager = ActivityManager.getInstance();
        // The network callback below relies on this manager to find the top activity.
        activityManager.init(application);
        MMKV.initialize(application);
        // 框架初始化

        MultiLanguages.init(this);


        // Used only by EasyConfig: 25-second read and connect timeouts, plus a NetworkListener
        // event listener for request monitoring.
        OkHttpClient client = new OkHttpClient.Builder()
                .eventListenerFactory(NetworkListener.get())
                .readTimeout(25, TimeUnit.SECONDS)
                .connectTimeout(25, TimeUnit.SECONDS)
                .build();

        // setRetryCount(1) allows one extra attempt after a failed request; into() applies the
        // whole configuration.
        EasyConfig.with(client)
                // 是否打印日志
                .setLogEnabled(AppConfig.isLogEnable())
                // 设置服务器配置
                .setServer(new RequestServer())
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                // 设置请求重试次数
                .setRetryCount(1)
                .setInterceptor(new HIRequestInterceptor())
                // 启用配置
                .into();
        // Reads the theme type through AccountManage, after MMKV.initialize above.
        initTheme();
        ConnectivityManager connectivityManager = ContextCompat.getSystemService(application, ConnectivityManager.class);
        // registerDefaultNetworkCallback needs API 24 (N). Below that, nothing is registered and
        // Constants.network_online keeps its earlier value.
        if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // network_online records startup connectivity: 0 when there is no active network, 1
            // otherwise.
            if (connectivityManager.getActiveNetworkInfo() == null) {
                Constants.network_online = 0;
            } else {
                Constants.network_online = 1;
            }
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(Network network) {
                    // Lost network posts EventBusData 90000 only when the top activity is a
                    // LifecycleOwner in RESUMED state, so a backgrounded app posts nothing.
                    // Available (90001) is posted every time.
                    Activity activity = ActivityManager.getInstance().getTopActivity();
                    if (!(activity instanceof LifecycleOwner)) {
                        return;
                    }
                    if (((LifecycleOwner) activity).getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                        // 必须处于 Resumed 状态
                        return;
                    }
                    EventBus.getDefault().post(new EventBusData(90000));
                }

                @Override
                public void onAvailable(Network network) {
                    EventBus.getDefault().post(new EventBusData(90001));
                }

            });
        }

        // Timber logging is planted only when AppConfig enables logs.
        if (AppConfig.isLogEnable()) {
            Timber.plant(new DebugLoggerTree());
        }


    }

    /**
     * Each uncaught exception is saved with CrashLog, then a toast is shown. Exceptions passed to
     * onBandageExceptionHappened are only printed, and onEnterSafeMode does nothing.
     */
    private void install() {
        // Captured before Cockroach.install, so it holds the handler that was in place beforehand.
        final Thread.UncaughtExceptionHandler sysExcepHandler = Thread.getDefaultUncaughtExceptionHandler();
        Toast.makeText(this, "", Toast.LENGTH_SHORT);
        Cockroach.install(AppApplication.this, new ExceptionHandler() {
            @Override
            protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                CrashLog.saveCrashLog(getApplicationContext(), throwable);
                // The crash can arrive on any thread, so the toast is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("The exception that caused the crash was caught");
                    }
                });
            }

            @Override
            protected void onBandageExceptionHappened(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            protected void onEnterSafeMode() {
            }

            @Override
            protected void onMayBeBlackScreen(Throwable e) {
                // Hands a RuntimeException for the main thread to the earlier handler. When there
                // was none, this step is skipped.
                Thread thread = Looper.getMainLooper().getThread();
                //黑屏时建议直接杀死app
                if (sysExcepHandler != null) {
                    sysExcepHandler.uncaughtException(thread, new RuntimeException("black screen"));
                }
            }
        });
    }

    private void initTheme() {
        int themeType = AccountManage.getInstance().getThemeType();
        EasyLog.print("themeType:" + themeType);
        // The stored theme type is applied: 0 light, 1 dark, otherwise the system's setting.
        AppCompatDelegate.setDefaultNightMode(themeType == 0 ? AppCompatDelegate.MODE_NIGHT_NO
                : themeType == 1 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }



    /**
     * Returns the static default-settings client, not the 25-second client configured in initSdk.
     */
    public static OkHttpClient okHttpClient() {
        return okHttpClient;
    }


    private void initBackgroundCallBack() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Lock mode is read on every start. Mode 1 logs Foreground even on a cold launch,
                // when isRunInBackground is still false.
                int mode = AccountManage.getInstance().getLockApp();
                appCount++;

                if (isRunInBackground || mode == 1) {
                    // Logs only when appCount has just become 1. Switching from A to B starts B
                    // (2) before A stops (1), so moving between activities logs nothing.
                    if (appCount == 1) {
                        EventDB event = new EventDB();
                        event.setEventType("App");
                        event.setEventSubtype("Foreground");
                        event.setIsImmediately(1);
                        try {
                            List<WalletDataDB> walletData = WalletDBHelper.getWalletsByCreateTag(GlobalHelper.WalletID);
                            if (walletData != null && walletData.size() > 0) {
                                JSONArray array = new JSONArray();
                                for (int i = 0; i < walletData.size(); i++) {
                                    WalletDataDB walletDataDB = walletData.get(i);
                                    JSONObject item = new JSONObject();
                                    item.put("net", walletDataDB.getNet());
                                    item.put("address", walletDataDB.getAddress());
                                    array.put(item);
                                }
                                event.setEventData(array.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EventHelper.insertEvent(event);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The simple class name is compared ignoring case, so a SplashActivity resume
                // never calls back2App and leaves start at 0 for the next activity.
                if (start == 0 && !activity.getClass().getSimpleName().equalsIgnoreCase("SplashActivity")) {
                    start = 1;
                    back2App(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Reaching 0 means no activity is started; for example, pressing Home on the only
                // activity goes 1 to 0 and calls leaveApp.
                appCount--;
                if (appCount == 0) {
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Clears the background flag, then acts only for non-guest accounts with the lock enabled. A
     * needLock of 2 is consumed by resetting it to 1, and the unlock screen is skipped. Otherwise
     * UnlockActivity opens, with FLAG_ACTIVITY_NEW_TASK because it is started from the Application
     * context.
     */
    private void back2App(Activity activity) {
        isRunInBackground = false;
        if (CommonUtils.isGuest()) {
            return;
        }
        if (AccountManage.getInstance().isLock()) {
            if (AccountManage.getInstance().getNeedLock() == 2) {
                AccountManage.getInstance().setNeedLock(1);
                return;
            }
            Intent intent = new Intent(activity, UnlockActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    //离开应用
    private void leaveApp(Activity activity) {
        // Resetting start makes the next non-splash resume run back2App.
        isRunInBackground = true;
        start = 0;
        leaveTime = System.currentTimeMillis();
        // A needLock of 2 is left unchanged so back2App can consume it once on return; any other
        // value becomes 1.
        if (AccountManage.getInstance().getNeedLock() != 2) {
            AccountManage.getInstance().setNeedLock(1);
        }
        AccountManage.getInstance().setLeaveTime(leaveTime);

        // Built the same way as the Launch and Foreground events: a JSON array of wallet nets and
        // addresses when any wallets exist.
        EventDB event = new EventDB();
        event.setEventType("App");
        event.setEventSubtype("Background");
        event.setIsImmediately(1);
        try {
            List<WalletDataDB> walletData = WalletDBHelper.getWalletsByCreateTag(GlobalHelper.WalletID);
            if (walletData != null && walletData.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < walletData.size(); i++) {
                    WalletDataDB walletDataDB = walletData.get(i);
                    JSONObject item = new JSONObject();
                    item.put("net", walletDataDB.getNet());
                    item.put("address", walletDataDB.getAddress());
                    array.put(item);
                }
                event.setEventData(array.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventHelper.insertEvent(event);
    }



}
