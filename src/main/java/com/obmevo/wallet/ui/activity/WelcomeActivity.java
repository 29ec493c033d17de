/*
 * First-launch guide screen with swipeable guide pages, a circle indicator, an agreement line with
 * two tappable links and a start button that opens the main tabs. While it is shown, it asks for
 * notification permission on Android 13 and above. It requests a token, creating and saving an
 * install id if none is stored, and after a successful token it fetches the currency for the
 * user's country. Separately it fetches a DEX status flag. Results are written to the
 * AccountManage, CurrencyUnitManage and GlobalHelper singletons, which other screens share.
 * mCallback is registered in initData and removed in onDestroy.
 */
package com.obmevo.wallet.ui.activity;

import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeTextView;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.api.QueryCurrencyByCountry;
import com.obmevo.wallet.http.api.h5.GetTokenApi;
import com.obmevo.wallet.http.api.h5.SysControlAPI;
import com.obmevo.wallet.http.model.CurrencyUnitData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.CurrencyUnitManage;
import com.obmevo.wallet.other.eth.utils.ETHWalletUtils;
import com.obmevo.wallet.ui.adapter.GuideNewAdapter;

import java.util.List;

import me.relex.circleindicator.CircleIndicator3;

public final class WelcomeActivity extends BaseAppActivity {
    private ViewPager2 mViewPager;
    private CircleIndicator3 mIndicatorView;

    /**
     * Both views are found in initView; the start button gets its click listener in initData.
     */
    TextView agreement;
    ShapeTextView start;


    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_guide_pager);
        mIndicatorView = findViewById(R.id.cv_guide_indicator);
        requsetNOTIFICATIONPermission();
        agreement = findViewById(R.id.agreement);
        start = findViewById(R.id.start);
        try {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String tip1 = getString(R.string.str_start_tip1);
            // The link words are padded with one space on each side; the spans below skip these
            // spaces, so only the words themselves are tappable.
            String b1 = " "+getString(R.string.str_user_agreement) + " ";
            String c1 = getString(R.string.str_and);
            String d1 = " "+getString(R.string.str_privacy_agreement) + " ";
            spannableStringBuilder.append(tip1 + b1 + c1 + d1);
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UserAgreementActivity.start(WelcomeActivity.this, 1);
                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UserAgreementActivity.start(WelcomeActivity.this, 2);
                }
            };
            // The first link starts one character past tip1 and ends one before the end of b1. For
            // example, if tip1 has 10 characters and b1 is " Terms " (7 characters), the span
            // covers indices 11 to 16 (end exclusive), which is exactly "Terms".
            spannableStringBuilder.setSpan(clickableSpan1, tip1.length() + 1, (tip1 + b1).length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The second link works the same way: it starts one past tip1+b1+c1, skipping the
            // leading space of d1, and stops before d1's trailing space.
            spannableStringBuilder.setSpan(clickableSpan2, (tip1 + b1 + c1).length() + 1, (tip1 + b1 + c1 + d1).length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.getColor(R.color.dialog_txt_second_color));
            // Colours the whole text, including both link ranges.
            spannableStringBuilder.setSpan(foregroundColorSpan, 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Without LinkMovementMethod, taps on the TextView are not passed to ClickableSpans,
            // so neither agreement link would respond.
            agreement.setMovementMethod(LinkMovementMethod.getInstance());
            agreement.setText(spannableStringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * On success with a succeeded flag, stores the server's dexStatus in AccountManage; a failure
     * is only logged and leaves the stored value unchanged.
     */
    private void getControl() {
        ((GetRequest) EasyHttp.get(this).api(new SysControlAPI()))
                .request(new OnHttpListener<HttpData<SysControlAPI.SysControl>>() {
                    @Override
                    public void onSucceed(HttpData<SysControlAPI.SysControl> result) {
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
    @Override
    protected void initData() {
        // The adapter is attached to the pager before the indicator is bound, so the indicator can
        // read the page count; mCallback also reads mAdapter.
        mAdapter = new GuideNewAdapter(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.registerOnPageChangeCallback(mCallback);
        mIndicatorView.setViewPager(mViewPager);
        // getToken and getControl are sent one after the other without waiting; getCurrency is
        // started only from getToken's success path.
        getToken();
        getControl();
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the first launch as done and sets need-lock to 0 before opening the main
                // tabs; the activity stays usable as a Context after finish(), so starting
                // MainTabActivity still works.
                AccountManage.getInstance().setIsFirstIn(true);
                finish();
                AccountManage.getInstance().setNeedLock(0);
                MainTabActivity.start(WelcomeActivity.this);

            }
        });
    }

    private void requsetNOTIFICATIONPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so nothing is
        // requested on older versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            // 通知栏开关
            XXPermissions.with(this)
                    .permission(Permission.POST_NOTIFICATIONS)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            // all is false when only some of the requested permissions were
                            // granted.
                            if(!all){
                                toast(getString(R.string.str_permisson_no_notice));
                            }
                        }
                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                            // never is true when the user has denied permanently, which shows a
                            // different notice than an ordinary denial.
                            if (never) {
                                toast(R.string.str_scan_permisson_notice);
                            } else {
                                toast(getString(R.string.str_permisson_no_notice));
                            }
                        }
                    });
        }
    }

    private void getToken() {
        // Reuses the stored install id so repeated launches send the same value. Only when it is
        // empty is a new id built from the current milliseconds followed by
        // ETHWalletUtils.getCreateTag(), and that id is saved.
        String installId = AccountManage.getInstance().getInstallId();
        if(TextUtils.isEmpty(installId)){
            installId = System.currentTimeMillis() + ETHWalletUtils.getCreateTag();
            AccountManage.getInstance().setInstall(installId);
        }
        ((PostRequest) EasyHttp.post(this).api(new GetTokenApi().setInstallId(installId).setPassword("").setUserName("").setDeviceFingerprint().setPlatformFrom().setRegisterType()))
                .request(new OnHttpListener<HttpData<GetTokenApi.Token>>() {
                    @Override
                    public void onSucceed(HttpData<GetTokenApi.Token> result) {
                        if(result.isRequestSucceed()){
                            // The token is saved before getCurrency runs; a failed or unsuccessful
                            // token request means the currency request is never made.
                            AccountManage.getInstance().saveToken(result.getData());
                            getCurrency();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });

    }

    private void getCurrency() {
        ((GetRequest) EasyHttp.get(this).api(new QueryCurrencyByCountry()))
                .request(new OnHttpListener<HttpData<CurrencyUnitData>>() {
                    @Override
                    public void onSucceed(HttpData<CurrencyUnitData> result) {
                        if(result.isRequestSucceed()){
                            // Stores the full currency data, then copies its unit and rate into
                            // GlobalHelper, so all three agree with the same server response.
                            CurrencyUnitManage.getInstance().setData(result.getData());
                            GlobalHelper.refreshCurrentFiatClass(result.getData().getUnit());
                            GlobalHelper.refreshCurrentExchangeRateProportion(result.getData().getRate());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback registered in initData so the pager no longer calls into this
        // activity after it is destroyed.
        mViewPager.unregisterOnPageChangeCallback(mCallback);
    }

    private GuideNewAdapter mAdapter;

    /**
     * {@link ViewPager2.OnPageChangeCallback}
     */
    private final ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 判断当前 ViewPager 是否处于引导页的最后一项并且当前是否正在拖拽过去
            if (mViewPager.getCurrentItem() == mAdapter.getCount() - 1 && positionOffsetPixels > 0) {
                mIndicatorView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Extends the base status-bar setup with the app title colour for the navigation bar.
        return super.createStatusBarConfig()
                .navigationBarColor(R.color.app_title_color);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.guide_activity;
    }

}
