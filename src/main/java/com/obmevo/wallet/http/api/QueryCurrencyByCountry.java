/*
 * Queries the currency list on the H5 host instead of the default one. The request carries no
 * parameters.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

/**
 * 查询币种
 */
public class QueryCurrencyByCountry implements IRequestApi, IRequestHost {

    @Override
    public String getHost() {
        return PayHttpServerHost.H5_RELEASE_HOST;
    }

    @Override
    public String getApi() {
        return "/wow-wallet/api/v1/currency/queryCurrency";
    }
}
