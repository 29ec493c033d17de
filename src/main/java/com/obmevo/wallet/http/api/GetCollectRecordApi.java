/*
 * Pages through collection records at "exchange/transaction/recordCollect". Records can be
 * filtered by typeCate, sender member id, a time range, confirmState and timeType.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetCollectRecordApi implements IRequestApi {

    private String typeCate;

    private String fromMemberId;

    /**
     * startTime and endTime are boxed Long, so an unset bound stays null instead of 0. page and
     * pageSize are ints and read 0 when unset.
     */
    private Long startTime;
    private Long endTime;
    private String confirmState;
    private int page;
    private int pageSize;
    /**
     * timeType is a separate string from the numeric startTime and endTime, and each is set on its
     * own.
     */
    private String timeType;

    public GetCollectRecordApi setTimeType(String timeType) {
        this.timeType = timeType;
        return this;
    }

    public GetCollectRecordApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetCollectRecordApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetCollectRecordApi setFromMemberId(String fromMemberId) {
        this.fromMemberId = fromMemberId;
        return this;
    }

    public GetCollectRecordApi setTypeCate(String typeCate) {
        this.typeCate = typeCate;
        return this;
    }

    public GetCollectRecordApi setStartTime(Long startTime) {
        this.startTime = startTime;
        return this;
    }

    public GetCollectRecordApi setEndTime(Long endTime) {
        this.endTime = endTime;
        return this;
    }

    public GetCollectRecordApi setConfirmState(String confirmState) {
        this.confirmState = confirmState;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/transaction/recordCollect";
    }
}
