/*
 * Asks whether the account for a phone number has Google authenticator enabled, sending only
 * phone.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 查询谷歌是否开启
 */
public class QueryUserHasOpenGoogleAuthApi implements IRequestApi {
    private String phone;

    public QueryUserHasOpenGoogleAuthApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "member/isGooglePKey";
    }
}
