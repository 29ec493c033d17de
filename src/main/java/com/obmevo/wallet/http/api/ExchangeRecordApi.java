/*
 * Queries swap history page by page at "exchange/ordersExchange/historyExchangeTransactionList".
 * Results can be filtered by uid, order id, out and entry symbols, and a start and end time. The
 * class does not implement IRequestType, so it uses the library's default body type rather than
 * JSON.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class ExchangeRecordApi implements IRequestApi  {

    private int uid;
    /**
     * page and pageSize are ints, so an unset one reads 0 rather than null.
     */
    private int page;
    private int pageSize ;
    private String orderId;
    private String outSymbol;
    private String entrySymbol;
    /**
     * The times are strings, so their format is whatever the caller passes.
     */
    private String startTime;
    private String endTime;


    public ExchangeRecordApi setUid(int uid) {
        this.uid = uid;
        return this;
    }

    public ExchangeRecordApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public ExchangeRecordApi setOutSymbol(String outSymbol) {
        this.outSymbol = outSymbol;
        return this;
    }

    public ExchangeRecordApi setEntrySymbol(String entrySymbol) {
        this.entrySymbol = entrySymbol;
        return this;
    }

    public ExchangeRecordApi setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public ExchangeRecordApi setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public ExchangeRecordApi setPage(int page) {
        this.page = page;
        return this;
    }

    public ExchangeRecordApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/ordersExchange/historyExchangeTransactionList";
    }
}
