/*
 * Drives the implementer's StatusLayout through three states: loading, hidden, and error with a
 * retry callback. showLoading and showError each set the hint and the retry listener again, so an
 * earlier state's text or callback doesn't carry over. showError picks its hint from the current
 * network state.
 */
package com.obmevo.wallet.action;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obmevo.wallet.R;
import com.obmevo.wallet.widget.StatusLayout;

/**
 * desc   : 状态布局意图：加载中、完成、出错（可点击重试）
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    StatusLayout getStatusLayout();

    /**
     * 显示加载中
     */
    default void showLoading() {
        StatusLayout layout = getStatusLayout();
        layout.show();
        layout.setLoading(true);
        // Clears the hint and retry listener that an earlier showError may have set.
        layout.setHint(null);
        layout.setOnRetryListener(null);
    }

    /**
     * 显示加载完成
     */
    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        // Returns quietly when there is no layout or it is already hidden, so repeated calls do
        // nothing extra.
        if (layout == null || !layout.isShow()) {
            return;
        }
        layout.hide();
    }

    /**
     * 显示错误提示：没有网络时提示网络错误，否则提示请求出错；点击状态层回调 listener
     */
    default void showError(StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        Context context = layout.getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline and gives the
        // network-error hint; only a connected network gives the request-error hint.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean online = info != null && info.isConnected();
        layout.show();
        layout.setLoading(false);
        layout.setIcon(R.mipmap.ic_empty_error);
        layout.setHint(online ? R.string.status_layout_error_request : R.string.http_network_error);
        layout.setOnRetryListener(listener);
    }
}
