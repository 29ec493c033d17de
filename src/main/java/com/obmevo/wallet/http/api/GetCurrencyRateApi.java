/*
 * Fetches the currency list from PayHttpServerHost.H5_RELEASE_HOST, which getHost returns in place
 * of the default server. The request carries no parameters.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

public class GetCurrencyRateApi implements IRequestApi, IRequestHost {


    @Override
    public String getHost() {
        return PayHttpServerHost.H5_RELEASE_HOST;
    }
    //获取汇率
    @Override
    public String getApi() {
        return "/wow-wallet/api/v1/currency/queryList";
    }



}
