/*
 * Updates a member's profile, keyed by id: phone, avatar, username and gender.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class ChangeUserInfoApi implements IRequestApi {


    /**
     * id is a primitive int, so skipping this setter sends 0 as the member id.
     */
    public ChangeUserInfoApi setId(int id) {
        this.id = id;
        return this;
    }

    public ChangeUserInfoApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public ChangeUserInfoApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }



    public ChangeUserInfoApi setUsername(String username) {
        this.username = username;
        return this;
    }
    /**
     * 用户Id
     */
    private int id;
    /**
     * 手机号码
     */
    private String phone;

    private String avatar;
    private String username;

    private String gender;

    /**
     * gender is a free string with no allowed values enforced here; it stays null if never set.
     */
    public ChangeUserInfoApi setGender(String gender) {
        this.gender = gender;
        return this;
    }


    @Override
    public String getApi() {
        return "member/update";
    }
}
