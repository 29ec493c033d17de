/*
 * Marks all messages as read for one sendUserId, which this request holds as a string.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 设置全部已读
 */
public class ReadAllMsgApi implements IRequestApi {
    private String sendUserId;
    public ReadAllMsgApi setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
        return this;
    }

    @Override
    public String getApi() {
        return "onesignal/message/readAll";
    }
}
