/*
 * Cancels a withdrawal by sending its order number to "exchange/cancelWithdraw". orderNo stays
 * null until setOrderNo is called.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public final class ExchangeCancelWithdrawApi implements IRequestApi {

    private String orderNo;

    public String getOrderNo(){
        return orderNo;
    }

    public ExchangeCancelWithdrawApi setOrderNo(String orderNo){
        this.orderNo = orderNo;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/cancelWithdraw";
    }
}
