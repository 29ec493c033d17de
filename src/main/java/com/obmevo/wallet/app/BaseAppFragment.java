/*
 * Fragment base whose loading dialog is the host activity's reference-counted one: showDialog and
 * hideDialog forward to it, and the OnHttpListener callbacks pair them per request. It toasts
 * HttpData success messages and failure messages, and relays EventBusData to onEvent on the main
 * thread while registered. Registration is switched by isRegistEvent or registEvent, applied
 * between initView and initData, and dropped in onDestroy.
 */
package com.obmevo.wallet.app;

import android.text.TextUtils;
import android.view.View;

import com.hjq.base.BaseFragment;
import com.hjq.http.listener.OnHttpListener;
import com.obmevo.wallet.action.ToastAction;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.model.HttpData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;

/**
 *    desc   : 业务 Fragment 基类：加载对话框交给宿主 Activity，EventBusData 交给 onEvent
 */
public abstract class BaseAppFragment<A extends BaseAppActivity> extends BaseFragment<A>
        implements ToastAction, View.OnClickListener, OnHttpListener<Object> {

    /** 为 true 时在 initView 之后向 EventBus 注册，onDestroy 时注销 */
    protected boolean isRegistEvent;

    /**
     * initClass(), initView(), EventBus registration if asked for, then initData().
     */
    @Override
    protected void initFragment() {
        // initClass runs before initView, so whatever it sets is ready when the views are bound.
        initClass();
        initView();
        registerEventIfNeeded();
        initData();
    }

    /**
     * Runs before initView() each time the view is built.
     */
    protected void initClass() {
    }

    /**
     * 开启或关闭 EventBusData 的接收（结果交给 onEvent）
     */
    public void registEvent(boolean regist) {
        isRegistEvent = regist;
        if (regist) {
            // Before the view exists the registration waits for initFragment.
            if (getView() != null) {
                registerEventIfNeeded();
            }
        } else if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerEventIfNeeded() {
        // Guarded so that registEvent and a later initFragment never register twice, which
        // EventBus would reject.
        if (isRegistEvent && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData event) {
        onEvent(event);
    }

    /**
     * EventBusData 回调（主线程），由子类重写
     */
    protected void onEvent(EventBusData event) {
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        A activity = getAttachActivity();
        // Does nothing while getAttachActivity() returns null.
        if (activity != null) {
            activity.showDialog();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.hideDialog();
        }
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
        if (httpAutoShowLoading()) {
            showDialog();
        }
    }

    @Override
    public void onSucceed(Object result) {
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
    public void onDestroy() {
        // Registration lasts across view rebuilds until here; the guard in registerEventIfNeeded
        // keeps a rebuilt view from registering again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
