/*
 * Marks a single message as read, sending id, sendUserId and msgCategory as a JSON body.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 设置消息已读
 */
public class ReadMessage implements IRequestApi, IRequestType {
    private int sendUserId;
    private String msgCategory;

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public ReadMessage setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
        return this;
    }

    /**
     * A long, while sendUserId is an int. Unset primitives go out as 0.
     */
    private long id;


    public ReadMessage setId(long id) {
        this.id = id;
        return this;
    }

    public ReadMessage setMsgCategory(String msgCategory) {
        this.msgCategory = msgCategory;
        return this;
    }

    @Override
    public String getApi() {
        return "onesignal/message/readByIdAndUserId";
    }
}
