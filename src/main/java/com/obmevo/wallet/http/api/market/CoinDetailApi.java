/*
 * Describes the request for one coin's market detail; the slug set through the chained setter
 * names the coin to query.
 */
package com.obmevo.wallet.http.api.market;

import com.hjq.http.config.IRequestApi;

/**
 * des:货币详情行情接口
 */
public class CoinDetailApi implements IRequestApi {

    private String slug;  // 货币id

    public CoinDetailApi setSlug(String slug) {
        this.slug = slug;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/market/mfcSlugDetail";
    }

}
