/*
 * Saves the order of favorite pairs. ids is sent as one string in a JSON body, so the caller
 * encodes the order inside that string.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 收藏排序
 */
public class SortCollectionListApi implements IRequestApi, IRequestType {
    private String ids;

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public SortCollectionListApi setIds(String ids) {
        this.ids = ids;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/pairs/sortCollectionList";
    }
}
