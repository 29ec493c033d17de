/*
 * Pages through one member's exchange records, posting fromMemberId, page and pageSize as a JSON
 * body to "exchange/transaction/recordExchange".
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GetExchangeListApi implements IRequestApi , IRequestType {
    private String fromMemberId;
    /**
     * page and pageSize are strings here, so they stay null rather than 0 when unset and carry
     * whatever text the caller passes.
     */
    private String page;
    private String pageSize;


    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public GetExchangeListApi setFromMemberId(String fromMemberId) {
        this.fromMemberId = fromMemberId;
        return this;
    }

    public GetExchangeListApi setPage(String page) {
        this.page = page;
        return this;
    }

    public GetExchangeListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/transaction/recordExchange";
    }
}
