/*
 * Changes or resets a member password, carrying the account, the old password, the new password,
 * its repeat and an image captcha.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class ChangePwdApi implements IRequestApi {


    public ChangePwdApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public ChangePwdApi setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * Writes newPassword, the field sent for the new value; setPassword fills only the old
     * password.
     */
    public ChangePwdApi setPassword2(String password2) {
        this.newPassword = password2;
        return this;
    }

    public ChangePwdApi setReSet(String reSet) {
        this.reSet = reSet;
        return this;
    }
    /**
     * type is a string: per the field comment, "1" serves login and forgotten-password resets, and
     * "2" serves a password change.
     */
    public ChangePwdApi setType(String type) {
        this.type = type;
        return this;
    }
    public ChangePwdApi setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }
    /**
     * 用户名
     */
    private String account;
    /**
     * 老密码
     */
    private String password;
    /**
     * 新密码
     */
    private String newPassword;
    /**
     * 再次输入新密码
     */
    private String reSet;
    /**
     * 图形验证码
     */
    private String captcha;
    /**
     * 登录、忘记密码1,修改登录密码 2
     */
    private String type;

    @Override
    public String getApi() {
        return "member/updatePassword";
    }
}
