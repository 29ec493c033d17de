/*
 * Builds a paged query of exchange transaction records. Chained setters fill the time type, member
 * id, paging, start and end times and confirm state, and getApi supplies the path.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetTransferExchangeRecordApi implements IRequestApi {

    private String timeType ;
    private String fromMemberId;
    /**
     * Paging values are primitive ints defaulting to 0.
     */
    private int page;
    private int pageSize;
    /**
     * Primitive longs, so an unset time bound is 0; the transfer, token and withdraw record
     * queries use boxed Long, so their unset bounds stay null.
     */
    private long startTime;
    private long endTime;
    /**
     * String state filter that stays null when setConfirmState is skipped.
     */
    private String confirmState;

    public GetTransferExchangeRecordApi setTimeType(String timeType) {
        this.timeType = timeType;
        return this;
    }

    public GetTransferExchangeRecordApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetTransferExchangeRecordApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetTransferExchangeRecordApi setFromMemberId(String fromMemberId) {
        this.fromMemberId = fromMemberId;
        return this;
    }

    public GetTransferExchangeRecordApi setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public GetTransferExchangeRecordApi setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public GetTransferExchangeRecordApi setConfirmState(String confirmState) {
        this.confirmState = confirmState;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/transaction/recordExchange";
    }
}
