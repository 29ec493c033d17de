/*
 * Builds the token-refresh request, sent as a JSON body carrying a single userType value.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class LoginStatus implements IRequestApi, IRequestType {
    private String userType;

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    /**
     * Returns this so the call can chain into the request builder.
     */
    public LoginStatus setUserType(String userType) {
        this.userType = userType;
        return this;
    }

    @Override
    public String getApi() {
        return "auth/refreshToken";
    }
}
