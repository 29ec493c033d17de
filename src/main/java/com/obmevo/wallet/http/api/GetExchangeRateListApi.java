/*
 * Requests the pair rate list from "exchange/pairs/getExchangeRateList" as a JSON body. It sends
 * names, name, change, price and vol, each a String that stays null until its setter runs.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GetExchangeRateListApi implements IRequestApi , IRequestType {

    /**
     * names and name are separate fields with their own setters, and setting one leaves the other
     * unchanged.
     */
    private String names;
    private String name;
    private String change;
    private String price;
    private String vol;

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public GetExchangeRateListApi setNames(String names) {
        this.names = names;
        return this;
    }

    public GetExchangeRateListApi setName(String name) {
        this.name = name;
        return this;
    }

    public GetExchangeRateListApi setChange(String change) {
        this.change = change;
        return this;
    }

    public GetExchangeRateListApi setVol(String vol) {
        this.vol = vol;
        return this;
    }

    public GetExchangeRateListApi setPrice(String price) {
        this.price = price;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/pairs/getExchangeRateList";
    }
}
