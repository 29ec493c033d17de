/*
 * Describes an unread-message count request for one sender id; getType makes the library send it
 * with a JSON body.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GetUnreadMessage implements IRequestApi, IRequestType {

    /**
     * Primitive int, so it is 0 until setSendUserId is called.
     */
    private int sendUserId;


    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public GetUnreadMessage setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
        return this;
    }



    @Override
    public String getApi() {
        return "onesignal/message/unReadTotal";
    }
}
