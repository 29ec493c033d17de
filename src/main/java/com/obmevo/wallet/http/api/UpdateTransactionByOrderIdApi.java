/*
 * Builds a request that sends an order id to the exchange transaction update path on the swap
 * token host, not on the default server.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

public class UpdateTransactionByOrderIdApi implements IRequestApi, IRequestHost {
    @Override
    public String getHost() {
        return PayHttpServerHost.SWAP_TOKEN_RELEASE_HOST;
    }

    @Override
    public String getApi() {
        return "api/exchange/updateTransactionByOrderId";
    }

    public UpdateTransactionByOrderIdApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    private String orderId;
}
