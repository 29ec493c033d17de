/*
 * Describes the recommended-coin list request; the user id it carries is set through a setter that
 * returns this for chaining.
 */
package com.obmevo.wallet.http.api.market;

import com.hjq.http.config.IRequestApi;

/**
 * des:推荐货币列表
 */
public class CommendListApi implements IRequestApi {
    private String userId;


    public CommendListApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/market/getRecommendList";
    }


}
