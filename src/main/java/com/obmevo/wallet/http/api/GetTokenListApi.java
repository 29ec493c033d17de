/*
 * Describes a token-list request whose only parameter is an int id, set through a chained setter.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetTokenListApi implements IRequestApi {

    private int id;

    public GetTokenListApi setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/token/list";
    }
}
