/*
 * Pages through recharge records: page and limit choose the slice, and txStatus filters it.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取充值记录
 */
public class RechargeRecordApi implements IRequestApi {
    /**
     * All three are primitives, so any value left unset is sent as 0. For example, a request with
     * only setPage(2) called still sends limit 0 and txStatus 0.
     */
    private int page;
    private int limit;
    private int txStatus;

    public RechargeRecordApi setPage(int page) {
        this.page = page;
        return this;
    }

    public RechargeRecordApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public RechargeRecordApi setTxStatus(int txStatus) {
        this.txStatus = txStatus;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/orders/currencyPageList";
    }
}
