/*
 * Generic callback taking a status code and a typed body; WebHelper passes code 200 with a string.
 */
package com.obmevo.wallet.webview.widget;

public interface WebRestBodyListener<T> {

    void RestBodyCallBack(int code, T body);
}
