/*
 * Loads one merchant app configuration by its numeric id, which stays 0 until setId is called.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetAppDetailInfoApi implements IRequestApi {

    private int id;

    public GetAppDetailInfoApi setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "merchant/ShAppConfig/getShAppConfigByID";
    }
}
