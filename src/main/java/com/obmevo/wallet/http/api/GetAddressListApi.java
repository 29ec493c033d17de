/*
 * Lists saved trading addresses for a chain and a member, one page at a time, from
 * "rocket-member/tradingAddress/list". chainId and mId are strings.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetAddressListApi implements IRequestApi{
    private String chainId;
    private String mId;
    /**
     * Starts at 0 explicitly, which is also the int default; only setAddressType changes it.
     */
    private int addressType=0;
    /**
     * page and limit read 0 until their setters are called.
     */
    private int page;
    private int limit;
    public GetAddressListApi setChainId(String chainId) {
        this.chainId = chainId;
        return this;
    }
    public GetAddressListApi setMId(String mId) {
        this.mId = mId;
        return this;
    }
    public GetAddressListApi setAddressType(int addressType) {
        this.addressType = addressType;
        return this;
    }
    public GetAddressListApi setPage(int page) {
        this.page = page;
        return this;
    }
    public GetAddressListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }
    @Override
    public String getApi() {
        return "rocket-member/tradingAddress/list";
    }
}
