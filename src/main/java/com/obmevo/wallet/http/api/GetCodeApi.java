/*
 * Sends account, accountType, phoneCode and type to "auth/captcha". accountType is an int that
 * reads 0 if unset, while the three string fields stay null until their setters run.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取验证码
 */
public final class GetCodeApi implements IRequestApi {

    private String phoneCode;

    private int accountType;

    private String type;

    private String account;

    public GetCodeApi setPhoneCode(String phoneCode){
        this.phoneCode = phoneCode;
        return this;
    }

    public GetCodeApi setAccountType(int accountType){
        this.accountType = accountType;
        return this;
    }

    public GetCodeApi setType(String type){
        this.type = type;
        return this;
    }

    public GetCodeApi setAccount(String account){
        this.account = account;
        return this;
    }


    @Override
    public String getApi() {
        return "auth/captcha";
    }
}
