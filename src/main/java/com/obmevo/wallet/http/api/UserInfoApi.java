/*
 * Requests the current user's info from "user/info" with no parameters.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public final class UserInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/info";
    }

    /**
     * Empty type that declares no fields.
     */
    public final class Bean {

    }
}
