/*
 * Fetches a user's collection list from "exchange/market/getCollectionList" as a JSON body. vol,
 * close and orderBy are sent as strings exactly as the caller sets them.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GetCollectionListApi implements IRequestApi , IRequestType {
    /**
     * A boxed Integer, so userId stays null, not 0, until setUserId is called.
     */
    private Integer userId;
    private String vol;
    private String close;
    private String orderBy;

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public GetCollectionListApi setVol(String vol) {
        this.vol = vol;
        return this;
    }

    public GetCollectionListApi setClose(String close) {
        this.close = close;
        return this;
    }

    public GetCollectionListApi setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public GetCollectionListApi setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/market/getCollectionList";
    }
}
