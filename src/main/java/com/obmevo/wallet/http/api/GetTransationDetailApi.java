/*
 * Describes a transaction-detail request keyed by a String id set through a chained setter.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetTransationDetailApi implements IRequestApi {

    /**
     * Null until setId is called.
     */
    private String id;

    public GetTransationDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/transaction/recordDetail";
    }
}
