/*
 * Asks "exchange/gasOracle" for gas data on one chain. chainId stays 0 if setChainId is never
 * called.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public final class ExchangeGasOracleApi implements IRequestApi {

    int chainId;

    public ExchangeGasOracleApi setChainId(int chainId) {
        this.chainId = chainId;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/gasOracle";
    }
}
