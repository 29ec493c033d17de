/*
 * Describes the coin information request; setSlug returns the same object, so the slug can be set
 * and the request sent in one chain.
 */
package com.obmevo.wallet.http.api.market;

import com.hjq.http.config.IRequestApi;

/**
 * des:货币信息接口
 */
public class CoinInfoApi implements IRequestApi {

    private String slug;  // 货币id,eg：BNB

    public CoinInfoApi setSlug(String slug) {
        this.slug = slug;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/market/mfcSlugInfo";
    }

}
