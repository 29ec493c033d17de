/*
 * Searches trading pairs by name, sending pairsName as a JSON body.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 搜索币种
 */
public class SearchPairsApi implements IRequestApi, IRequestType {
    private String pairsName;

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    /**
     * Returns this so the call chains straight into the request builder.
     */
    public SearchPairsApi setPairsName(String pairsName) {
        this.pairsName = pairsName;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/pairs/info";
    }
}
