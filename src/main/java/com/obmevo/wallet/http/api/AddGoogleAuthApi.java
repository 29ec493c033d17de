/*
 * Binds or clears an authenticator secret on the member account. It carries the authenticator code
 * together with phone and image-captcha verification. The setters chain, and every field,
 * including the secret, goes out as a request parameter.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class AddGoogleAuthApi implements IRequestApi {

    public AddGoogleAuthApi setGoogleCode(String googleCode) {
        this.googleCode = googleCode;
        return this;
    }

    public AddGoogleAuthApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public AddGoogleAuthApi setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
        return this;
    }

    /**
     * gaStatus is a string; per its field comment, "1" requests that the binding be cleared.
     */
    public AddGoogleAuthApi setGaStatus(String gaStatus) {
        this.gaStatus = gaStatus;
        return this;
    }

    public AddGoogleAuthApi setGaSecret(String gaSecret) {
        this.gaSecret = gaSecret;
        return this;
    }

    public AddGoogleAuthApi setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }
    /**
     * googleCode and phone have no field comment and are both sent as given.
     */
    private String googleCode;
    private String phone;
    /**
     * 手机验证码
     */
    private String phoneCode;
    /**
     * 绑定后的状态（1清除绑定）
     */
    private String gaStatus;

    /**
     * ga密钥
     */
    private String gaSecret;

    /**
     * 图形验证码
     */
    private String captcha;

    @Override
    public String getApi() {
        return "member/setGooglePKeyToMember";
    }
}
