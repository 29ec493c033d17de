/*
 * Describes the merchant money-info request, keyed by an int merchant id set through a chained
 * setter.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetMerchantInfoApi implements IRequestApi {

    /**
     * Primitive int, so it defaults to 0 until setMid is called.
     */
    private int mid;

    public GetMerchantInfoApi setMid(int mid){
        this.mid=mid;
        return this;
    }

    @Override
    public String getApi() {
        return "member/businessInfo/moneyInfo";
    }
}
