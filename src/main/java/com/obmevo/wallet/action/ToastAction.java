/*
 * Gives implementing classes default toast methods for a resource id, text or any object, each
 * passed straight to ToastUtils.show.
 */
package com.obmevo.wallet.action;

import com.hjq.toast.ToastUtils;

/**
 * desc   : 吐司意图
 */
public interface ToastAction {

    default void toast(int id) {
        ToastUtils.show(id);
    }

    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    default void toast(Object object) {
        ToastUtils.show(object);
    }
}
