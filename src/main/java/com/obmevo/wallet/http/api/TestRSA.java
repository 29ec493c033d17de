/*
 * A test request that sends a username and password.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * RSA 测试接口
 */
public class TestRSA implements IRequestApi {

    private String username;

    private String password ;


    /**
     * Writes to the field username, so the key sent is username.
     */
    public TestRSA setUserName(String username) {
        this.username = username;
        return this;
    }

    public TestRSA setPassword(String password) {
        this.password = password;
        return this;
    }


    @Override
    public String getApi() {
        return "onesignal/test/test5";
    }
}
