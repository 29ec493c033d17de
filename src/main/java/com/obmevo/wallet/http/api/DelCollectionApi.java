/*
 * Deletes favourite pairs identified by the ids string, sent as a JSON body.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class DelCollectionApi implements IRequestApi, IRequestType {
    private String ids;
    @Override
    public String getApi() {
        return "exchange/pairs/delCollection";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
    /**
     * ids is passed as given, with no parsing here.
     */
    public DelCollectionApi setIds(String ids) {
        this.ids = ids;
        return this;
    }
}
