/*
 * Removes one trading pair from a user's favourites, sent as a JSON body.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * @Description :    取消收藏
 */
public class CancelCollectionApi implements IRequestApi, IRequestType {
    /**
     * 用户ID
     */
    private Integer userId;
    /**
     * 交易对名称
     */
    private String slug;

    @Override
    public String getApi() {
        return "exchange/market/cancelCollection";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
    /**
     * userId is a boxed Integer, so it stays null until this setter is called.
     */
    public CancelCollectionApi setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }
    /**
     * Stores the argument in slug, so the request key is slug, not symbol.
     */
    public CancelCollectionApi setSymbol(String slug) {
        this.slug = slug;
        return this;
    }
}
