/*
 * Handles registration and login in one request. account holds an email or phone number and is
 * sent with accountType, verificationType, the captcha, country and phone code. The invitation
 * number, Google codes and pay password are optional extras.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 会员注册登录接口
 */
public final class RegistAndLoginApi implements IRequestApi {
    //两种类型
    private int verificationType;
    /**
     * The two type fields are primitive ints, so leaving either unset sends 0 and not an absent
     * value.
     */
    private int accountType;
    //邮箱或者手机号
    private String account;
    //验证码
    private String captcha;
    //国家
    private String country;
    //phoneCode
    private String phoneCode;

    /**
     * The optional strings stay null when their setter is not called.
     */
    private String invitationNumber;

    private String googleCodes;

    private String payPassword;

    /**
     * Each setter returns this, so a request can be built in one chained expression in any order.
     */
    public RegistAndLoginApi setPayPassword(String payPassword) {
        this.payPassword = payPassword;
        return this;
    }
    public RegistAndLoginApi setGoogleCodes(String googleCodes) {
        this.googleCodes = googleCodes;
        return this;
    }

    public RegistAndLoginApi setInvitationNumber(String invitationNumber) {
        this.invitationNumber = invitationNumber;
        return this;
    }

    public RegistAndLoginApi setVerificationType(int verificationType) {
        this.verificationType = verificationType;
        return this;
    }

    public RegistAndLoginApi setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
        return this;
    }

    public RegistAndLoginApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public RegistAndLoginApi setAccountType(int accountType) {
        this.accountType = accountType;
        return this;
    }

    public RegistAndLoginApi setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }

    public RegistAndLoginApi setCountry(String country) {
        this.country = country;
        return this;
    }

    @Override
    public String getApi() {
        return "member/regisLogin";
    }

}
