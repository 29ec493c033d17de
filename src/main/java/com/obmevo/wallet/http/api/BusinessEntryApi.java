/*
 * Submits a new merchant application. The user id, name, email, type, address, avatar and licence
 * values are set through chained setters and posted to merchant/shMerchant/save. It has the same
 * fields as BusinessUpdateApi and differs only in its endpoint, so the two stay aligned only if
 * they are edited together.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class BusinessEntryApi implements IRequestApi {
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
     * uid is a primitive int, so if this setter is never called the request sends 0 rather than
     * leaving the field out.
     */
    public BusinessEntryApi setUid(int uid) {
        this.uid = uid;
        return this;
    }
    public BusinessEntryApi setMchName(String mchName) {
        this.mchName = mchName;
        return this;
    }

    public BusinessEntryApi setMerchantEmail(String merchantEmail) {
        this.merchantEmail = merchantEmail;
        return this;
    }
    public BusinessEntryApi setMerchantType(String merchantType) {
        this.merchantType = merchantType;
        return this;
    }
    public BusinessEntryApi setMerchantUrl(String merchantUrl) {
        this.merchantUrl = merchantUrl;
        return this;
    }
    public BusinessEntryApi setBusinessHead(String businessHead) {
        this.businessHead = businessHead;
        return this;
    }
    public BusinessEntryApi setMerchantLicense(String merchantLicense) {
        this.merchantLicense = merchantLicense;
        return this;
    }
    @Override
    public String getApi() {
        return "merchant/shMerchant/save";
    }
}
