/*
 * Deletes a push message by id within a category, together with the sender id used for personal
 * messages.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class DeleteMsgApi implements IRequestApi {

    public DeleteMsgApi setId(long id) {
        this.id = id;
        return this;
    }

    /**
     * msgCategory is a string code: 1 for system, 2 for transaction and 3 for activity messages.
     */
    public DeleteMsgApi setMsgCategory(String msgCategory) {
        this.msgCategory = msgCategory;
        return this;
    }

    /**
     * Needed for personal messages, per the field comment.
     */
    public DeleteMsgApi setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
        return this;
    }

    private long id;

    /**
     * 消息类别
     */
    //1：系统消息2：交易消息3：活动消息
    private String msgCategory;

    /**
     * 发送人ID 个人时候
     */
    private String sendUserId;
    @Override
    public String getApi() {
        return "onesignal/message/delete";
    }
}
