/*
 * Syncs the pay password for an account. The password is sent as given, with no transformation
 * here.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 同步支付密码
 */
public class SyncPayPwdApi implements IRequestApi {
    private String account;

    private String payPassword ;


    public SyncPayPwdApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public SyncPayPwdApi setPayPassword(String payPassword) {
        this.payPassword = payPassword;
        return this;
    }


    @Override
    public String getApi() {
        return "member/syncPayPassword";
    }
}
