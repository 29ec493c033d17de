/*
 * Loads one transaction record's detail by id, posted as a JSON body to
 * "exchange/transaction/recordDetail". The id is a string and stays null until setId is called.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GetExchangeInfoApi implements IRequestApi , IRequestType {
    private String id;

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public GetExchangeInfoApi setId(String id) {
        this.id = id;
        return this;
    }
    @Override
    public String getApi() {
        return "exchange/transaction/recordDetail";
    }
}
