package com.obmevo.wallet.http.api.swap;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

/**
 * Currencies that the given coin (symbol on net) can be swapped into. The reply is a list of
 * GetAvailableCurrenciesAPi.AvailableCurrency.
 */
public class GetRedisAvailablePairs implements IRequestApi, IRequestHost {
    private String net;
    private String symbol;

    @Override
    public String getHost() {
        return PayHttpServerHost.SWAP_TOKEN_RELEASE_HOST;
    }

    @Override
    public String getApi() {
        return "api/exchange/getRedisAvailablePairs";
    }

    public GetRedisAvailablePairs setNet(String net) {
        this.net = net;
        return this;
    }

    public GetRedisAvailablePairs setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }
}
