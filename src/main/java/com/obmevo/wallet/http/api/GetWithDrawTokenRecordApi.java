/*
 * Builds a paged withdrawal-record query. Chained setters fill the time type, member id, paging,
 * optional time bounds and confirm state before getApi supplies the path.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetWithDrawTokenRecordApi implements IRequestApi {

    private String timeType ;
    private String fromMemberId;
    /**
     * page and pageSize are primitive ints defaulting to 0.
     */
    private int page;
    private int pageSize;
    /**
     * Boxed Long bounds stay null when unset, so no 0 placeholder is stored.
     */
    private Long startTime;
    private Long endTime;
    private String confirmState;

    public GetWithDrawTokenRecordApi setTimeType(String timeType) {
        this.timeType = timeType;
        return this;
    }

    public GetWithDrawTokenRecordApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetWithDrawTokenRecordApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetWithDrawTokenRecordApi setFromMemberId(String fromMemberId) {
        this.fromMemberId = fromMemberId;
        return this;
    }

    /**
     * Passing null clears a bound set earlier on the same object.
     */
    public GetWithDrawTokenRecordApi setStartTime(Long startTime) {
        this.startTime = startTime;
        return this;
    }

    public GetWithDrawTokenRecordApi setEndTime(Long endTime) {
        this.endTime = endTime;
        return this;
    }

    public GetWithDrawTokenRecordApi setConfirmState(String confirmState) {
        this.confirmState = confirmState;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/transaction/recordWithdraw";
    }
}
