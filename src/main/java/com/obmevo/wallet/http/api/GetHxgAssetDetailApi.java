/*
 * Describes an asset-detail request keyed by member id. The class is marked deprecated, so the
 * compiler flags each use of it.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

@Deprecated
public class GetHxgAssetDetailApi implements IRequestApi {

    private String fromMemberId;

    /**
     * Returns this for chaining; the id is held as a String, not a number.
     */
    public GetHxgAssetDetailApi setFromMemberId(String fromMemberId) {
        this.fromMemberId = fromMemberId;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/balance/assetDetail";
    }
}
