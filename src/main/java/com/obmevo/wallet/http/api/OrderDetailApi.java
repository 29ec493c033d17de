/*
 * Fetches one order's detail, identified by a string id.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 订单详情
 */
public class OrderDetailApi implements IRequestApi {
    @Override
    public String getApi() {
        return "exchange/transaction/getDetail";
    }

    private String id;

    public OrderDetailApi setId(String id) {
        this.id = id;
        return this;
    }

}
