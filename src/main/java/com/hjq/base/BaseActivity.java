/*
 * Base activity that builds its screen in a fixed order and gives subclasses shared helpers. On
 * creation it sets the layout, then runs initView, then initData. Extras from the launching Intent
 * are read through getBundle, with defaults when they are absent, and onNewIntent swaps in the
 * newest Intent so later reads see it. Runnables go to one main-thread Handler shared by every
 * instance, each tagged with its activity as the token, so onDestroy drops only that activity's
 * pending work. startActivityForResult with a callback stores the callback under a free random
 * request code; onActivityResult runs that callback once, removes it, and passes unknown codes to
 * the superclass.
 */
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.util.Random;

/**
 *    desc   : Activity 技术基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** 主线程 Handler，所有 post 的任务都以当前 Activity 为 token */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Activity 回调集合 */
    private SparseArray<OnActivityCallback> mActivityCallbacks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window and theme exist before setContentView;
        // overriding initActivity replaces the whole setup order.
        initActivity();
    }

    /**
     * Sets the content view from getLayoutId(), then runs initView() and initData().
     */
    protected void initActivity() {
        // The layout must be in place before initView so findViewById finds the views, and
        // initData runs last so it can fill views that are already bound.
        initLayout();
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
     * 初始化布局
     */
    protected void initLayout() {
        // A layout id of 0 or less skips setContentView, which leaves a subclass free to build its
        // content another way; getLayoutId is called twice, once for the check and once to
        // inflate.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    /**
     * 和 setContentView 对应的方法
     */
    public ViewGroup getContentView() {
        // Returns the platform content frame that setContentView fills, not the root of the
        // inflated layout.
        return findViewById(Window.ID_ANDROID_CONTENT);
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Bundle 参数，读取的都是启动本 Activity 的 Intent 中的 extras
     */
    @Nullable
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    public int getInt(String name) {
        // Gives 0 when there are no extras or the key is missing.
        return getInt(name, 0);
    }

    public int getInt(String name, int defaultValue) {
        Bundle bundle = getBundle();
        // A missing Bundle and a missing key both yield defaultValue.
        return bundle == null ? defaultValue : bundle.getInt(name, defaultValue);
    }

    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getBoolean(name, defaultValue);
    }

    @Nullable
    public String getString(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getString(name);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <S extends Serializable> S getSerializable(String name) {
        Bundle bundle = getBundle();
        // The cast is unchecked, so a stored value of another type fails with ClassCastException
        // where the caller assigns it, not here.
        return bundle == null ? null : (S) bundle.getSerializable(name);
    }

    /**
     * 点击事件：监听对象为当前 Activity（须实现 View.OnClickListener）
     */
    public void setOnClickListener(@IdRes int... ids) {
        // If the activity does not implement View.OnClickListener, null is passed, which clears
        // any listener already on those views.
        setOnClickListener(this instanceof View.OnClickListener ? (View.OnClickListener) this : null, ids);
    }

    public void setOnClickListener(@Nullable View.OnClickListener listener, @IdRes int... ids) {
        // Ids not found in the content view are skipped without error.
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public void setOnClickListener(View... views) {
        setOnClickListener(this instanceof View.OnClickListener ? (View.OnClickListener) this : null, views);
    }

    public void setOnClickListener(@Nullable View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Handler：任务在主线程执行，Activity 销毁时一并移除
     */
    public boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Negative delays are clamped, so postDelayed(r, -5) behaves like post(r).
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        // postAtTime is used instead of postDelayed because it takes a token; the token lets
        // removeCallbacks target only this activity's runnables on the shared handler.
        // uptimeMillis is the clock Handler schedules against.
        return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        HANDLER.removeCallbacks(runnable, this);
    }

    public void removeCallbacks() {
        // Removes every runnable and message posted with this activity as token and leaves other
        // instances' work alone.
        HANDLER.removeCallbacksAndMessages(this);
    }

    /**
     * 软键盘
     */
    public void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        // Focus comes first so the input method has a view to attach to.
        view.requestFocus();
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        // Any view attached to the window supplies the token; flag 0 hides the keyboard however it
        // was shown.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 跳转 Activity 简化版
     */
    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * startActivityForResult 方法优化：结果交给回调，不必重写 onActivityResult
     */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    public void startActivityForResult(Intent intent, @Nullable Bundle options, OnActivityCallback callback) {
        if (mActivityCallbacks == null) {
            mActivityCallbacks = new SparseArray<>(1);
        }
        // 请求码必须在 2 的 16 次方以内
        int requestCode = new Random().nextInt((int) Math.pow(2, 16));
        // Draws again while the code is still in use, so two pending requests never share a code;
        // each draw lies in 0 to 65535.
        while (mActivityCallbacks.get(requestCode) != null) {
            requestCode = new Random().nextInt((int) Math.pow(2, 16));
        }
        mActivityCallbacks.put(requestCode, callback);
        // The callback is stored before launching, so the result always finds it.
        startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback;
        // Only codes registered by the callback variant are handled here; a request started with
        // the caller's own code falls through to super.
        if (mActivityCallbacks != null && (callback = mActivityCallbacks.get(requestCode)) != null) {
            callback.onActivityResult(resultCode, data);
            // Removing the entry after the call frees the code for later requests, so each
            // callback runs at most once.
            mActivityCallbacks.remove(requestCode);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 让 getIntent() 以及 getBundle()/getInt()... 读到新的 Intent
        setIntent(intent);
    }

    @Override
    public void finish() {
        // 隐藏软键盘，避免软键盘引发的内存泄露
        hideKeyboard(getCurrentFocus());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops tasks still pending so none runs against a destroyed activity.
        removeCallbacks();
    }

    /**
     * Receives the outcome of a request started with startActivityForResult(Intent,
     * OnActivityCallback).
     */
    public interface OnActivityCallback {

        /**
         * 结果回调
         *
         * @param resultCode        结果码
         * @param data              数据
         */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
