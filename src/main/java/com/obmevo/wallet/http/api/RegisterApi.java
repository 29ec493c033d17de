/*
 * Registration request carrying the account (email or phone), its type, captcha, country, phone
 * code and password.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 会员注册接口
 */
public final class RegisterApi implements IRequestApi {
    //邮箱或者手机号
    private String account;
    //账号类型
    private int accountType;
    //验证码
    private String captcha;
    //国家
    private String country;
    //phoneCode
    private String phoneCode;

    private String password;

    public RegisterApi setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
        return this;
    }

    public RegisterApi setAccount(String account) {
        this.account = account;
        return this;
    }

    /**
     * accountType is a primitive, so if this is never called the request sends 0.
     */
    public RegisterApi setAccountType(int accountType) {
        this.accountType = accountType;
        return this;
    }

    public RegisterApi setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }

    public RegisterApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public RegisterApi setCountry(String country) {
        this.country = country;
        return this;
    }

    @Override
    public String getApi() {
        return "member/register";
    }

    /**
     * Declares no fields, so reading a reply into it keeps no data from the body.
     */
    public static final class Bean{
    }
}
