/*
 * Sends a token id and the member id mId to the exchange's virtual-address path. Both ids read 0
 * when their setters are skipped, and both setters can be chained.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 交易所充币
 */
public final class ExchangeGetVirtualAddressApi implements IRequestApi {
    private long tokenId;
    private int mId;

    public ExchangeGetVirtualAddressApi setTokenId(long tokenId) {
        this.tokenId = tokenId;
        return this;
    }

    public ExchangeGetVirtualAddressApi setmId(int mId) {
        this.mId = mId;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/getVirtualAdderss";
    }
}
