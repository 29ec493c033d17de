/*
 * Describes a parameterless chain-list request defined only by its getApi path.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetTokenNetApi implements IRequestApi {
    @Override
    public String getApi() {
        return "exchange/chain/list";
    }
}
