/*
 * Adds a trading pair to a user's favorites, sent as a JSON body.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 收藏交易对
 */
public class SaveCollectionApi implements IRequestApi, IRequestType {
    private int userId;
    private String slug;

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public SaveCollectionApi setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Stores into slug, so the value goes out under the key slug, not symbol.
     */
    public SaveCollectionApi setSymbol(String slug) {
        this.slug = slug;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/market/addCollection";
    }
}
