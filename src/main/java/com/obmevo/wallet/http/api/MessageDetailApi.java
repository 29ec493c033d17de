/*
 * Fetches one message's detail by its numeric id.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取消息详情
 */
public class MessageDetailApi implements IRequestApi {

    public MessageDetailApi setId(int id) {
        this.id = id;
        return this;
    }

    /**
     * A primitive int, so an id that is never set goes out as 0.
     */
    private int id;

    @Override
    public String getApi() {
        return "onesignal/exchangeMsg/msgDetail";
    }
}
