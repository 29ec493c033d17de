/*
 * Callback for a request tagged with an int type code: either a result or a failure message.
 */
package com.obmevo.wallet.http.netWidget;

public interface ApiLifeCycleCallBack<T>{
    void onSucceed(int type,T t);
    void onFail(int type, String msg);
}
