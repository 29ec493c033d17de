/*
 * Callback that reports either a typed result or a failure message, with no type code.
 */
package com.obmevo.wallet.http.netWidget;

public interface ApiLifeCycleSimpleCallBack<T>{
    void onSucceed(T t);
    void onFail(String msg);
}
