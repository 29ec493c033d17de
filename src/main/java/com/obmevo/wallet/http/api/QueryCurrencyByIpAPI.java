/*
 * Requests an exchange rate picked by IP address from the pay host. It declares no fields, so no
 * parameters are sent.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

/**
 * 根据IP查询汇率
 */
public class QueryCurrencyByIpAPI implements IRequestApi, IRequestHost {
    @Override
    public String getHost() {
        return PayHttpServerHost.PAY_RELEASE_HOST;
    }
    @Override
    public String getApi() {
        return "ulla-order/sysRate/getIpAddressByRate";
    }

}
