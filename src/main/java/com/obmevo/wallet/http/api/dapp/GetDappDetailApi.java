/*
 * Fetches the basic information of one dapp, given its id as a string.
 */
package com.obmevo.wallet.http.api.dapp;

import com.hjq.http.config.IRequestApi;

public class GetDappDetailApi implements IRequestApi {
    @Override
    public String getApi() {
        return "dapp/basic/getBasicInfomationById";
    }

    private String id;

    /**
     * The id stays null until this is called.
     */
    public GetDappDetailApi setId(String id) {
        this.id = id;
        return this;
    }
}
