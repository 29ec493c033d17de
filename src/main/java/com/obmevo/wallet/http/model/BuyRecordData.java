package com.obmevo.wallet.http.model;

import java.util.List;

/**
 * One page of buy/sell orders; pages is the page count for the requested limit.
 */
public class BuyRecordData {
    private int pages;
    private List<BSData> data;

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<BSData> getData() {
        return data;
    }

    public void setData(List<BSData> data) {
        this.data = data;
    }
}
