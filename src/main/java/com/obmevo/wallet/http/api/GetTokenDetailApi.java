/*
 * Describes a token-details request keyed by an int id set through a chained setter.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetTokenDetailApi implements IRequestApi {

    /**
     * Defaults to 0 when setId is never called.
     */
    private int id;

    public GetTokenDetailApi setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/pairs/tokenDetails";
    }
}
