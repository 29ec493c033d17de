/*
 * Describes a query for recently used addresses or UIDs, filtered by source address, address type
 * and token id, each set through a chained setter.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetRecenttAddressListApi implements IRequestApi {
    /**
     * All three filters are Strings that stay null when their setters are skipped.
     */
    private String fromAddress;
    private String addressType;
    /**
     * Kept as a String here, while GetTokenDetailApi and GetTokenListApi take int ids.
     */
    private String tokenId;

    public GetRecenttAddressListApi setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
        return this;
    }

    public GetRecenttAddressListApi setAddressType(String addressType) {
        this.addressType = addressType;
        return this;
    }

    public GetRecenttAddressListApi setTokenId(String tokenId) {
        this.tokenId = tokenId;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/transaction/getRecentAddressOrUID";
    }
}
