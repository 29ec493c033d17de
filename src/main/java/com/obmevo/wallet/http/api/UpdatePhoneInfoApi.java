/*
 * Describes a request that sends a member's uid, device id and device name to the
 * "member/updatePhoneInfo" path. Callers chain the setters, and the HTTP library reads the fields
 * as parameters.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class UpdatePhoneInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "member/updatePhoneInfo";
    }

    private String uid;

    /**
     * Writes into the field uid, and returns this so calls can be chained.
     */
    public UpdatePhoneInfoApi setUId(String uId) {
        uid = uId;
        return this;
    }

    public UpdatePhoneInfoApi setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public UpdatePhoneInfoApi setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    private String deviceId;
    private String deviceName;
}
