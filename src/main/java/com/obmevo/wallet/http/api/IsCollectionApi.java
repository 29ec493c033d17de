/*
 * Asks whether a user has a trading pair in favorites, sending userId and slug as a JSON body.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 是否收藏交易对
 */
public class IsCollectionApi implements IRequestApi, IRequestType {
    /**
     * A boxed Integer, so an unset userId stays null instead of becoming 0.
     */
    private Integer userId;
    private String slug;

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public IsCollectionApi setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Writes to slug, so the value goes out under that key, not pairsName.
     */
    public IsCollectionApi setPairsName(String slug) {
        this.slug = slug;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/market/isCollection";
    }
}
