/*
 * Looks up a store by its business name.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 按名称查询店铺
 */
public class StoreNameCheckApi implements IRequestApi {

    @Override
    public String getApi() {
        return "member/businessInfo/selectByName";
    }
    private String businessName;

    public StoreNameCheckApi setBusinessName(String businessName) {
        this.businessName = businessName;
        return this;
    }

}
