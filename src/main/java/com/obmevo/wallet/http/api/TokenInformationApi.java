/*
 * Fetches token information for a user, chain and token, sent as a JSON body.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 获取代币信息
 */
public class TokenInformationApi implements IRequestApi, IRequestType {

    /**
     * userId and tokenId are boxed Integers, so either one left unset stays null rather than 0.
     * chainId is held as a string.
     */
    private Integer userId;
    private String chainId;
    private Integer tokenId;


    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public TokenInformationApi setChainId(String chainId) {
        this.chainId = chainId;
        return this;
    }
    public TokenInformationApi setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public TokenInformationApi setTokenId(Integer tokenId) {
        this.tokenId = tokenId;
        return this;
    }
    @Override
    public String getApi() {
        return "exchange/tExchange/tokenInformation";
    }
}
