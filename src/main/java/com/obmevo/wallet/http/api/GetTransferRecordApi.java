/*
 * Builds a paged transfer-record query, the only record query here with a typeCate filter. Chained
 * setters fill every field, and getApi names the path.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetTransferRecordApi implements IRequestApi {

    private String timeType ;
    private String fromMemberId;
    private int page;
    private int pageSize;
    /**
     * Boxed Long, so a caller can pass null to leave a bound unset, and an unset bound is null
     * rather than 0.
     */
    private Long startTime;
    private Long endTime;
    private String confirmState;
    /**
     * Category filter as a String, null when setTypeCate is not called.
     */
    private String typeCate;

    public GetTransferRecordApi setTimeType(String timeType) {
        this.timeType = timeType;
        return this;
    }

    public GetTransferRecordApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetTransferRecordApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetTransferRecordApi setFromMemberId(String fromMemberId) {
        this.fromMemberId = fromMemberId;
        return this;
    }

    public GetTransferRecordApi setTypeCate(String typeCate) {
        this.typeCate = typeCate;
        return this;
    }

    /**
     * Accepts null; passing a primitive long autoboxes it.
     */
    public GetTransferRecordApi setStartTime(Long startTime) {
        this.startTime = startTime;
        return this;
    }

    public GetTransferRecordApi setEndTime(Long endTime) {
        this.endTime = endTime;
        return this;
    }

    public GetTransferRecordApi setConfirmState(String confirmState) {
        this.confirmState = confirmState;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/transaction/recordTranfer";
    }
}
