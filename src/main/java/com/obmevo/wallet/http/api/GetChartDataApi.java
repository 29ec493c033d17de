/*
 * Requests detail data for one token in a wallet from "member/memberAddressToken/tokenDetail". The
 * request is keyed by wallet address, token id and user id, and all three are passed as strings
 * that stay null until set.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetChartDataApi implements IRequestApi {
    private String walletAddress;
    private String tokenId;
    private String userId;
    public GetChartDataApi setWalletAddress(String walletAddress) {
        this.walletAddress = walletAddress;
        return this;
    }

    public GetChartDataApi setTokenId(String tokenId) {
        this.tokenId = tokenId;
        return this;
    }

    public GetChartDataApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }



    @Override
    public String getApi() {
        return "member/memberAddressToken/tokenDetail";
    }
}
