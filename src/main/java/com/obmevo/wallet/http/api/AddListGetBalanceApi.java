/*
 * Requests wallet balance data from the pay host; it has no fields, so the request carries no
 * parameters of its own.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

/**
 * @Description :   获取账单金额
 */
public class AddListGetBalanceApi implements IRequestApi, IRequestHost {


    @Override
    public String getHost() {
        return PayHttpServerHost.ADD_TOKEN_RELEASE_HOST;
    }

    @Override
    public String getApi() {
        return "wallet/addListGetBalance";
    }
}
