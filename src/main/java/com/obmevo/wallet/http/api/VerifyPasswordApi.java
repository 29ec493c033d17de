/*
 * Asks the server to check a member password, sending a type string and the password as request
 * parameters to "member/memberVerifyPassword".
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class VerifyPasswordApi implements IRequestApi {
    @Override
    public String getApi() {
        return "member/memberVerifyPassword";
    }

    private String type;
    public VerifyPasswordApi setType(String type) {
        this.type = type;
        return this;
    }

    private String password;
    /**
     * Stored exactly as given; no hashing or encoding happens here.
     */
    public VerifyPasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }
}
