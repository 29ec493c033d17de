/*
 * Fetches the merchant record for a given user id; if the id is never set, the request sends 0.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class BusinessReviewAPI implements IRequestApi {


    public BusinessReviewAPI setUid(int uid){
        this.uid = uid;
        return this;
    }

    /**商户id **/
    private int uid;
    @Override
    public String getApi() {
        return "rocket-merchant/shMerchant/shMerchantByUId";
    }
}
