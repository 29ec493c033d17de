/*
 * Fragment base that finds the first TitleBar in its own view and makes itself that bar's click
 * listener. When isStatusBarEnabled() is overridden to true, it applies its own ImmersionBar
 * styling when the view is created and again on each resume. The title bar and ImmersionBar are
 * cached per view and cleared in onDestroyView, so a rebuilt view is searched and styled afresh.
 */
package com.obmevo.wallet.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.obmevo.wallet.utils.ThemeTypes;

/**
 *    desc   : 带标题栏的 Fragment：找到布局中的 TitleBar，需要时自己管理沉浸式状态栏
 */
public abstract class BaseTitleBarFragment<A extends BaseAppActivity> extends BaseAppFragment<A>
        implements OnTitleBarListener {

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // super.onViewCreated has run and the view is attached, so getTitleBar has a view to
        // search.
        TitleBar titleBar = getTitleBar();
        // 设置标题栏点击监听
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }

        if (isStatusBarEnabled()) {
            // 初始化沉浸式状态栏
            getStatusBarConfig().init();

            if (titleBar != null) {
                // 设置标题栏沉浸
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 重新初始化状态栏（切换回本页时恢复本页的状态栏样式）
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached bar belongs to the destroyed view; clearing both makes the next view find its
        // own bar and build a fresh ImmersionBar.
        mTitleBar = null;
        mImmersionBar = null;
    }

    /**
     * {@link OnTitleBarListener}：Fragment 所在的 Activity 自己决定返回行为，这里默认不处理
     */
    @Override
    public void onLeftClick(View view) {
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
    }

    /**
     * 是否在 Fragment 使用沉浸式（默认交给宿主 Activity）
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    @NonNull
    protected ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式
     */
    @NonNull
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色
                .statusBarDarkFont(isStatusBarDarkFont());
    }

    /**
     * 获取状态栏字体颜色：夜间模式下用浅色字体
     */
    protected boolean isStatusBarDarkFont() {
        return !ThemeTypes.isDarkMode(getContext());
    }

    /**
     * 获取布局中的标题栏
     */
    @Nullable
    public TitleBar getTitleBar() {
        // Searches only when the root view is a ViewGroup; before the view exists, or for a root
        // that isn't a ViewGroup, it returns null and caches nothing.
        if (mTitleBar == null && getView() instanceof ViewGroup) {
            mTitleBar = BaseAppActivity.obtainTitleBar((ViewGroup) getView());
        }
        return mTitleBar;
    }
}
