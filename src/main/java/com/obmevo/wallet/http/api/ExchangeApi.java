/*
 * Builds a token swap request that is posted as a JSON body to "exchange/tExchange/exchange".
 * Callers chain setters for the user id, source and target token ids, amount, slipperyDian, last
 * price and chain id. fromAmount, lastPrice and chainId are kept as strings, so they carry exactly
 * the text the caller formats.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class ExchangeApi implements IRequestApi , IRequestType {

    private int userId;
    private int fromTokenId;
    private int toTokenId;
    private String fromAmount;
    private String slipperyDian;
    private String lastPrice;
    private String chainId;


    /**
     * Returning JSON makes the library serialize the fields into a JSON body instead of form
     * parameters.
     */
    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }


    public ExchangeApi setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public ExchangeApi setFromTokenId(int fromTokenId) {
        this.fromTokenId = fromTokenId;
        return this;
    }

    public ExchangeApi setToTokenId(int toTokenId) {
        this.toTokenId = toTokenId;
        return this;
    }

    public ExchangeApi setFromAmount(String fromAmount) {
        this.fromAmount = fromAmount;
        return this;
    }

    public ExchangeApi setSlipperyDian(String slipperyDian) {
        this.slipperyDian = slipperyDian;
        return this;
    }

    public ExchangeApi setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
        return this;
    }

    public ExchangeApi setChainId(String chainId) {
        this.chainId = chainId;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/tExchange/exchange";
    }
}
