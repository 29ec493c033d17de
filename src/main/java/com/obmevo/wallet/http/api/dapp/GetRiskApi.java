/*
 * Fetches the permission info for one dapp id from "dappPermission/getPermission".
 */
package com.obmevo.wallet.http.api.dapp;

import com.hjq.http.config.IRequestApi;

public class GetRiskApi implements IRequestApi {
    @Override
    public String getApi() {
        return "dappPermission/getPermission";
    }

    private String id;

    /**
     * The id is sent exactly as given.
     */
    public GetRiskApi setId(String id) {
        this.id = id;
        return this;
    }
}
