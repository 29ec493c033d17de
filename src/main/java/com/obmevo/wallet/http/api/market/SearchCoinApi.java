/*
 * Describes the coin search request, which carries a user id and a slug query; both are set
 * through setters that return this, so calls can chain.
 */
package com.obmevo.wallet.http.api.market;

import com.hjq.http.config.IRequestApi;

/**
 * des:货币查询接口
 */
public class SearchCoinApi implements IRequestApi {

    private String userId;
    private String slug; //eg:BNB

    public SearchCoinApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public SearchCoinApi setSlug(String slug) {
        this.slug = slug;
        return this;
    }


    @Override
    public String getApi() {
        return "exchange/market/mfcSearch";
    }
}
