package com.obmevo.wallet.http.model;

import java.util.List;

/**
 * One page of DApp search results; total is the number of pages for the requested limit.
 */
public class DappSearchData {
    private int total;
    private List<DappData> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DappData> getRecords() {
        return records;
    }

    public void setRecords(List<DappData> records) {
        this.records = records;
    }
}
