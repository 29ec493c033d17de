/*
 * Asks for the rate details of one pair, identified by chainId and name. chainId reads 0 and name
 * stays null until their setters run.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class ExchangeRateDetailApi implements IRequestApi , IRequestType {

    private int chainId;
    private String name;

    /**
     * JSON makes the library send chainId and name as a JSON body rather than as form fields.
     */
    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public ExchangeRateDetailApi setChainId(int chainId) {
        this.chainId = chainId;
        return this;
    }

    public ExchangeRateDetailApi setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/pairs/getExchangeRatedetails";
    }
}
