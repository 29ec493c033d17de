/*
 * Launch screen that hides the system bars, labels debug builds, starts two background requests
 * and routes onward after two seconds. getCoin refreshes the locally stored coin list on a pool
 * thread and getControl stores the server's dex status; neither blocks the timer. pushActivity
 * sends users whose isFirstIn() is false to the welcome screen, and otherwise routes a VIEW link
 * to a web page, a WalletConnect screen or the main tabs. initActivity closes this screen early
 * when the launcher opens it while the app already has a task running.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.hjq.widget.view.SlantedTextView;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.api.h5.GetCoinAPI;
import com.obmevo.wallet.http.api.h5.SysControlAPI;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.litpal.db.CoinData;
import com.obmevo.wallet.litpal.helper.CoinHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.manager.ThreadPoolManager;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.AppConfig;
import com.obmevo.wallet.provider.MainActivity;

import java.util.List;

/**
 *
 *    desc   : 启动页
 */
public final class SplashActivity extends BaseAppActivity {

    /**
     * Slanted label showing the uppercased build type, visible only in debug builds.
     */
    private SlantedTextView mDebugView;
    private ImageView iv_splash;
    FrameLayout fl_main;
    GradientDrawable drawable;

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void initView() {
        mDebugView = (SlantedTextView) findViewById(R.id.iv_splash_debug);
        iv_splash = (ImageView) findViewById(R.id.iv_splash);
        fl_main = (FrameLayout) findViewById(R.id.fl_main);
        GlobalHelper.initNetInformation();
    }


    @Override
    protected void initData() {
        mDebugView.setText(AppConfig.getBuildType().toUpperCase());

        // Both requests run alongside the fixed delay, so navigation can happen before either of
        // them returns.
        getCoin();
        getControl();

        if (AppConfig.isDebug()) {
            mDebugView.setVisibility(View.VISIBLE);
        } else {
            mDebugView.setVisibility(View.INVISIBLE);
        }

        // The delay is a fixed two seconds regardless of network results.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 跳转到首页
                pushActivity();
            }
        }, 2000);
    }

    private void pushActivity() {

        // When isFirstIn() returns false the welcome screen opens; otherwise the launch intent
        // decides the destination.
        if (!AccountManage.getInstance().isFirstIn()) {
            startActivity(new Intent(this, WelcomeActivity.class));
        } else {
            Intent intent = getIntent();
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri data = intent.getData();
                // A query that contains "url" hands that parameter's value to MainActivity for
                // display.
                if(!TextUtils.isEmpty(data.getQuery()) && data.getQuery().contains("url")) {
                    String share = data.getQueryParameter("url");
                    MainActivity.Companion.showActivity(this,share);
                } else {
                    // The "wc" with "@2" test must come before the plain "wc" test, because every
                    // such link also contains "wc" and would otherwise open the v1 screen.
                    if (data.toString().contains("wc") && data.toString().contains("@2")) {
                        // v2 links go to the v2 screen, as a scanned code does
                        WalletConnectActivity.start(this, data.toString());
                        finish();
                    } else if (data.toString().contains("wc")) {
                        WalletConnectV1Activity.start(this,data.toString(),1);
                        finish();
                    } else {
                        MainTabActivity.start(getContext());
                    }
                }
            } else {
                MainTabActivity.start(getContext());
            }
        }

        // Every branch reaches this finish, so the splash never stays in the back stack.
        finish();
    }

    private void getControl() {
        EasyHttp.get(this).api(new SysControlAPI())
                .request(new OnHttpListener<HttpData<SysControlAPI.SysControl>>() {
                    @Override
                    public void onSucceed(HttpData<SysControlAPI.SysControl> result) {
                        // Only a successful response updates the stored dex status; failures are
                        // just logged.
                        if (result.isRequestSucceed()) {
                            int dexStatus = result.getData().getDexStatus();
                            AccountManage.getInstance().setDexState(dexStatus);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }


    private void getCoin() {
        EasyHttp.get(this).api(new GetCoinAPI())
                .request(new OnHttpListener<HttpData<List<CoinData>>>() {
                    @Override
                    public void onSucceed(HttpData<List<CoinData>> result) {
                        if (result.isRequestSucceed()) {
                            // Database work runs on a pool thread; rows are deleted before the new
                            // list is saved, so the stored coins are replaced, not merged.
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    CoinHelper.deleteCoin();
                                    CoinHelper.saveCoin(result.getData());
                                }
                            });

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 隐藏状态栏和导航栏
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    protected void initActivity() {
        // 判断当前 Activity 显示的任务栈不是任务栈根 Activity
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            // 判断当前 Activity 是通过桌面图标启动进入的
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intent.getAction())) {
                // 应用已在运行，直接关闭启动页
                finish();
                return;
            }
        }
        // Base setup runs only when this splash is kept.
        super.initActivity();
    }

    /**
     * Back presses do nothing, so the user cannot leave during the delay.
     */
    @Override
    public void onBackPressed() {

    }

    @Deprecated
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
