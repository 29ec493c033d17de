/*
 * Looks up a token by its string id to get the trading pairs it needs.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 支持币需要那个种交易对
 */
public class SupportTokenApi implements IRequestApi {
    private String id;
    public SupportTokenApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/token/byTokenId";
    }
}
