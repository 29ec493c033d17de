// Stand-in for the EasyHttp library (com.hjq.http.listener.OnHttpListener): the callbacks of one
// request, all delivered on the main thread. T is read by reflection from the implementing class
// and is the type the response is parsed into.
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    /** The request has been queued. */
    default void onStart(Call call) {
    }

    void onSucceed(T result);

    void onFail(Exception e);

    /** After onSucceed or onFail. */
    default void onEnd(Call call) {
    }
}
