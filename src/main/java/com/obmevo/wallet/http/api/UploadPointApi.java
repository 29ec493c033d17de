/*
 * Sends a batch of analytics data to the data-analyse path on the point host, with a message type
 * and a signature. The data field can be any object, and the library serialises it.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

public class UploadPointApi implements IRequestApi, IRequestHost {
    @Override
    public String getHost() {
        return PayHttpServerHost.DAPP_POINT_RELEASE_HOST;
    }

    @Override
    public String getApi() {
        return "data-analyse/send/batch";
    }

    /**
     * Accepts any object, so the caller decides the shape of the payload.
     */
    public UploadPointApi setData(Object data) {
        this.data = data;
        return this;
    }

    public UploadPointApi setMessageType(String messageType) {
        this.messageType = messageType;
        return this;
    }

    /**
     * No signature is computed here; the caller's value is sent as given.
     */
    public UploadPointApi setSign(String sign) {
        this.sign = sign;
        return this;
    }

    private Object data;
    private String messageType;
    private String sign;
}
