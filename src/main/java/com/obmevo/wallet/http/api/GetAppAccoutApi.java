/*
 * Fetches the exchange's virtual account for a chain and a member. chainId is a String, while mId
 * is an int that reads 0 if unset.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetAppAccoutApi implements IRequestApi {

    private String chainId;
    private int mId;
    public GetAppAccoutApi setChainId(String chainId) {
        this.chainId = chainId;
        return this;
    }

    public GetAppAccoutApi setMId(int mId) {
        this.mId = mId;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/getVirtualAccount";
    }
}
