/*
 * Fetches the recommended dapp list; the request carries no parameters.
 */
package com.obmevo.wallet.http.api.dapp;

import com.hjq.http.config.IRequestApi;

public class GetMainListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "dapp/dappRecommend/list";
    }
}
