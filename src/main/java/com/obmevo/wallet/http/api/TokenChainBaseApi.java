/*
 * Fetches each chain's base token. It takes no parameters; only the path is supplied.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 链基础代币
 */
public final class TokenChainBaseApi implements IRequestApi {


    @Override
    public String getApi() {
        return "exchange/token/chainBaseToken";
    }

}
