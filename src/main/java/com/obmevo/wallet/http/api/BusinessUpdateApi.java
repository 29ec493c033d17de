/*
 * Updates an existing merchant's profile through merchant/shMerchant/memberUpdate, with chained
 * setters for user id, name, email, type, address, avatar and licence. Its fields match
 * BusinessEntryApi exactly and only the endpoint differs, so a change to one field set needs the
 * same change in the other.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class BusinessUpdateApi implements IRequestApi {

    /**
     * 用户ID
     */
    private int uid;
    /**
     * 商户名称
     */
    private String mchName;
    /**
     * 商户邮箱
     */
    private String merchantEmail;
    /**
     * 商户类型
     */
    private String merchantType;
    /**
     * 商户地址
     */
    private String merchantUrl;
    /**
     * 商户头像
     */
    private String businessHead;
    /**
     * 营业执照
     */
    private String merchantLicense;


    /**
     * The field comment calls uid the user id; as a primitive int it is sent as 0 if never set,
     * and this class has no separate merchant id field.
     */
    public BusinessUpdateApi setUid(int uid) {
        this.uid = uid;
        return this;
    }
    public BusinessUpdateApi setMchName(String mchName) {
        this.mchName = mchName;
        return this;
    }

    public BusinessUpdateApi setMerchantEmail(String merchantEmail) {
        this.merchantEmail = merchantEmail;
        return this;
    }
    public BusinessUpdateApi setMerchantType(String merchantType) {
        this.merchantType = merchantType;
        return this;
    }
    public BusinessUpdateApi setMerchantUrl(String merchantUrl) {
        this.merchantUrl = merchantUrl;
        return this;
    }
    public BusinessUpdateApi setBusinessHead(String businessHead) {
        this.businessHead = businessHead;
        return this;
    }
    public BusinessUpdateApi setMerchantLicense(String merchantLicense) {
        this.merchantLicense = merchantLicense;
        return this;
    }

    @Override
    public String getApi() {
        return "merchant/shMerchant/memberUpdate";
    }
}
