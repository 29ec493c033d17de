/*
 * Fetches a transaction record's detail, sent as a JSON body.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 交易记录详情
 */
public class TransationDetailApi implements IRequestApi, IRequestType {
    private String orderNo;
    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    /**
     * Despite its name, this setter stores into orderNo, so the value goes out under the key
     * orderNo.
     */
    public TransationDetailApi setId(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/transaction/recordDetail";
    }
}
