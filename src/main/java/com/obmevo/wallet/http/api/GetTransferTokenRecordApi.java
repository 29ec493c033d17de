/*
 * Builds a paged token-transaction query with the same time, paging and state filters as the other
 * record queries plus a sign string. Each setter returns this for chaining.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetTransferTokenRecordApi implements IRequestApi {

    private String timeType ;
    private String fromMemberId;
    /**
     * Only this record query carries sign; it is stored as given and never computed here.
     */
    private String sign;
    private int page;
    private int pageSize;
    /**
     * Boxed Long bounds may be null when unset, unlike the primitive longs in
     * GetTransferExchangeRecordApi.
     */
    private Long startTime;
    private Long endTime;
    private String confirmState;

    public GetTransferTokenRecordApi setTimeType(String timeType) {
        this.timeType = timeType;
        return this;
    }

    public GetTransferTokenRecordApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetTransferTokenRecordApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetTransferTokenRecordApi setFromMemberId(String fromMemberId) {
        this.fromMemberId = fromMemberId;
        return this;
    }

    public GetTransferTokenRecordApi setSign(String sign) {
        this.sign = sign;
        return this;
    }

    /**
     * Passing null clears a bound set earlier on the same object.
     */
    public GetTransferTokenRecordApi setStartTime(Long startTime) {
        this.startTime = startTime;
        return this;
    }

    public GetTransferTokenRecordApi setEndTime(Long endTime) {
        this.endTime = endTime;
        return this;
    }

    public GetTransferTokenRecordApi setConfirmState(String confirmState) {
        this.confirmState = confirmState;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/transaction/record";
    }
}
