/*
 * Request description for binding a phone number to a member: phone, phoneCode, uid and captcha
 * are filled through chained setters, and getApi gives the relative path.
 */
package com.obmevo.wallet.http.model;

import com.hjq.http.config.IRequestApi;

public class AddPhoneApi implements IRequestApi {
    private String phone;
    private String phoneCode;
    /**
     * uid is a primitive int, so a request built without calling setUid carries 0 rather than no
     * value.
     */
    private int uid;
    private String captcha;

    public AddPhoneApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public AddPhoneApi setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
        return this;
    }

    public AddPhoneApi setUid(int uid) {
        this.uid = uid;
        return this;
    }

    public AddPhoneApi setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }

    @Override
    public String getApi() {
        return "member/setPhone";
    }
}
