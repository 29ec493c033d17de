/*
 * Adds markets to a user's favourites, sent as a JSON body because getType returns BodyType.JSON.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * @Description :    添加收藏列表
 */
public class AddCollectionApi implements IRequestApi, IRequestType {
    /**
     * 用户ID
     */
    private Integer userId;
    /**
     * 收藏列表以逗号分开
     */
    private String ids;

    @Override
    public String getApi() {
        return "exchange/market/addCollectionList";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
    public AddCollectionApi setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }
    /**
     * ids is one comma-joined string, for example "1,2,3"; it is passed as given, with no
     * splitting, trimming or empty check here.
     */
    public AddCollectionApi setIds(String ids) {
        this.ids = ids;
        return this;
    }
}
