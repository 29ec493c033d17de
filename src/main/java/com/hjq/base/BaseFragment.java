/*
 * Base fragment for a host that is a BaseActivity subclass. It holds the host, cast to A, from
 * attach to detach, inflates getLayoutId() in onCreateView, and runs initView then initData from
 * onViewCreated. findViewById searches the inflated root, which is cleared in onDestroyView.
 * Posted runnables go to a shared main-thread Handler with the fragment as token and are removed
 * in onDestroy. startActivityForResult hands its callback to the host activity's registry.
 */
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 *    desc   : Fragment 技术基类
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Activity 对象 */
    private A mActivity;
    /** 根布局 */
    private View mRootView;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        // Erasure makes the cast below a cast to BaseActivity, so a host outside BaseActivity
        // throws here.
        super.onAttach(context);
        // 获得全局的 Activity
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so getAttachActivity returns null outside the attach window.
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 or less returns a null view; onViewCreated is then not called, so
        // initView and initData do not run.
        if (getLayoutId() > 0) {
            // container supplies layout params; attachToRoot is false because the fragment manager
            // adds the view itself.
            mRootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            mRootView = null;
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so findViewById returns null from here on.
        mRootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted tasks survive onDestroyView and are removed only when the fragment itself is
        // destroyed.
        HANDLER.removeCallbacksAndMessages(this);
    }

    /**
     * Runs initView() then initData() once the layout of getLayoutId() is in place.
     */
    protected void initFragment() {
        // Called from onViewCreated, so the root view exists when initView runs.
        initView();
        initData();
    }

    /**
     * 获取布局 ID
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 获取绑定的 Activity，防止出现 getActivity 为空
     */
    public A getAttachActivity() {
        return mActivity;
    }

    /**
     * 根据资源 id 获取一个 View 对象
     */
    public <V extends View> V findViewById(@IdRes int id) {
        // Returns null before onCreateView, after onDestroyView, or when no layout was inflated.
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(requireContext(), id);
    }

    public Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(requireContext(), id);
    }

    /**
     * 点击事件：监听对象为当前 Fragment（须实现 View.OnClickListener）
     */
    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                // When the fragment does not implement View.OnClickListener, null is set, which
                // clears any existing listener.
                view.setOnClickListener(this instanceof View.OnClickListener ? (View.OnClickListener) this : null);
            }
        }
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this instanceof View.OnClickListener ? (View.OnClickListener) this : null);
            }
        }
    }

    public boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        // The same clamping and token scheme as the activity, so onDestroy removes only this
        // fragment's tasks.
        return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * 跳转 Activity 简化版
     */
    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    /**
     * startActivityForResult 方法优化：交给宿主 Activity 处理
     */
    public void startActivityForResult(Intent intent, BaseActivity.OnActivityCallback callback) {
        // The callback is stored in the host activity's registry, so the result is delivered
        // through the activity's onActivityResult; this needs the fragment to be attached.
        mActivity.startActivityForResult(intent, null, callback);
    }

    /**
     * 销毁当前 Fragment 所在的 Activity
     */
    public void finish() {
        // Does nothing when detached or when the host is already finishing or destroyed.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        mActivity.finish();
    }
}
