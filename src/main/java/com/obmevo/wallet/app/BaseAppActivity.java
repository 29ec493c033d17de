/*
 * Base screen that makes the first TitleBar in its layout call back into it, styles the status bar
 * before initView runs, and keeps a reference-counted loading dialog. Its OnHttpListener callbacks
 * pair onStart and onEnd with showDialog and hideDialog, so overlapping requests keep the dialog
 * up until the last one ends. They also toast HttpData success messages and failure messages.
 * EventBus registration happens between initView and initData when isRegistEvent is set, and
 * onDestroy dismisses the dialog and unregisters.
 */
package com.obmevo.wallet.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.OnHttpListener;
import com.obmevo.wallet.action.ToastAction;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.utils.ThemeTypes;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 *    desc   : 业务 Activity 基类：标题栏、沉浸式状态栏、加载对话框、EventBus 注册和网络请求回调
 */
public abstract class BaseAppActivity extends BaseActivity
        implements ToastAction, View.OnClickListener, OnTitleBarListener, OnHttpListener<Object> {

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    /** 加载对话框（第一次 showDialog 时创建） */
    protected BaseDialog mDialog;
    /** 对话框数量 */
    private int mDialogCount;

    /** 为 true 时在 initView 之后向 EventBus 注册，onDestroy 时注销 */
    protected boolean isRegistEvent;

    /**
     * Same order as BaseActivity (layout, initView, initData); the EventBus registration asked
     * for in initView happens before initData.
     */
    @Override
    protected void initActivity() {
        initLayout();
        initView();
        // Registering after initView lets initView set isRegistEvent first; initData then runs
        // with the subscription already active.
        registerEventIfNeeded();
        initData();
    }

    @Override
    protected void initLayout() {
        // The title bar is searched only after the base layout step has run.
        super.initLayout();

        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }

        // 初始化沉浸式状态栏
        if (isStatusBarEnabled()) {
            // getStatusBarConfig() builds the ImmersionBar once and caches it, so subclasses
            // change styling by overriding createStatusBarConfig.
            getStatusBarConfig().init();

            // 设置标题栏沉浸
            if (titleBar != null) {
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
    }

    private void registerEventIfNeeded() {
        // The isRegistered check stops a second call from registering again, which EventBus
        // rejects with an exception.
        if (isRegistEvent && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 状态栏字体深色模式：夜间模式下用浅色字体
     */
    protected boolean isStatusBarDarkFont() {
        // Dark mode gives false, meaning light status bar text.
        return !isDarkMode(this);
    }

    /**
     * 当前是否夜间（深色）模式
     */
    public boolean isDarkMode(Context context) {
        return ThemeTypes.isDarkMode(context);
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    public ImmersionBar getStatusBarConfig() {
        // Created on the first call and reused afterwards, so initLayout and later callers share
        // one configuration object.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏，子类可在此基础上追加配置
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色
                .statusBarDarkFont(isStatusBarDarkFont())
                // 指定导航栏背景颜色
                .navigationBarColorInt(Color.WHITE);
    }

    /**
     * 设置标题栏的标题
     */
    @Override
    public void setTitle(@StringRes int id) {
        // Goes through setTitle(CharSequence) so both the window title and the TitleBar change.
        setTitle(getString(id));
    }

    /**
     * 设置标题栏的标题
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * 获取布局中的标题栏（第一个 TitleBar）
     */
    @Nullable
    public TitleBar getTitleBar() {
        // Only a found bar is cached; a null result leaves the field null, so a later call
        // searches again.
        if (mTitleBar == null) {
            mTitleBar = obtainTitleBar(getContentView());
        }
        return mTitleBar;
    }

    /**
     * 递归获取 ViewGroup 中的 TitleBar 对象
     */
    @Nullable
    static TitleBar obtainTitleBar(@Nullable ViewGroup group) {
        if (group == null) {
            return null;
        }
        // Depth-first in child order, so the first TitleBar met wins at any depth. For a root
        // holding [LinearLayout[TitleBar A], TitleBar B], A is returned because the LinearLayout
        // is searched before B.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    /**
     * {@link OnTitleBarListener}：左边按钮关闭当前界面
     */
    @Override
    public void onLeftClick(View view) {
        // The left button closes the screen by default; title and right clicks do nothing unless
        // overridden.
        finish();
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
    }

    /**
     * {@link View.OnClickListener}，由子类重写
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * 当前加载对话框是否需要在生命周期请求里使用（SimpleLifecycleDefaultActivity 据此创建 mDialog）
     */
    public boolean isShowDialog() {
        return false;
    }

    /**
     * 当前加载对话框是否在显示中
     */
    public boolean isShowingDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 显示加载对话框；多次调用要对应多次 hideDialog 才会隐藏
     */
    public void showDialog() {
        // A finishing or destroyed activity can't show a window, so the call is ignored and the
        // count is left unchanged.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Counts every call, even while the dialog is already showing: two overlapping requests
        // raise the count to 2 and need two hideDialog calls.
        mDialogCount++;
        if (mDialog == null) {
            mDialog = createLoadingDialog();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        // Dismisses only when the count reaches zero. Trace: show, show (count 2); hide brings it
        // to 1 and the dialog stays; hide again brings it to 0 and dismisses. Extra hides leave
        // the count at 0 instead of going negative.
        if (mDialogCount != 0 || mDialog == null || !mDialog.isShowing()) {
            return;
        }
        mDialog.dismiss();
    }

    /**
     * 创建加载对话框：一个圆角半透明方块中间放一个转圈的进度条
     */
    protected BaseDialog createLoadingDialog() {
        // 24dp converted to pixels for the screen density. At density 2.0 the padding is 48px and
        // the corner radius padding/3f is 16px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        FrameLayout frame = new FrameLayout(this);
        frame.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 3f);
        frame.setBackground(background);
        ProgressBar progressBar = new ProgressBar(this);
        frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Not cancelable, so back presses and outside taps can't close it; only hideDialog or
        // onDestroy do. Dimming is off because the frame draws its own dark box.
        return new BaseDialog.Builder<BaseDialog.Builder<?>>(this)
                .setContentView(frame)
                .setCancelable(false)
                .setBackgroundDimEnabled(false)
                .create();
    }

    /**
     * {@link OnHttpListener}：请求开始时是否自动显示加载对话框
     */
    public boolean httpAutoShowLoading() {
        return true;
    }

    /**
     * 请求结果是否自动吐司
     */
    public boolean httpAutoShowToast() {
        return true;
    }

    @Override
    public void onStart(Call call) {
        // Each onStart adds one to the dialog count and the matching onEnd removes one.
        if (httpAutoShowLoading()) {
            showDialog();
        }
    }

    @Override
    public void onSucceed(Object result) {
        // Only HttpData results carry a message; other result types and empty messages show no
        // toast.
        if (!httpAutoShowToast() || !(result instanceof HttpData)) {
            return;
        }
        String message = ((HttpData<?>) result).getMessage();
        if (!TextUtils.isEmpty(message)) {
            toast(message);
        }
    }

    @Override
    public void onFail(Exception e) {
        // Exceptions whose message is null or empty show no toast.
        if (httpAutoShowToast() && e != null && !TextUtils.isEmpty(e.getMessage())) {
            toast(e.getMessage());
        }
    }

    @Override
    public void onEnd(Call call) {
        if (httpAutoShowLoading()) {
            hideDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses directly, ignoring the count, because hideDialog returns early once the
        // activity is finishing.
        if (isShowingDialog()) {
            mDialog.dismiss();
        }
        mDialog = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
