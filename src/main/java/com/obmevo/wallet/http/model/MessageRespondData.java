/*
 * Paged message list made of records and a total count.
 */
package com.obmevo.wallet.http.model;

import java.util.ArrayList;
import java.util.List;

public class MessageRespondData {

    private List<MesageData> records;
    private int total;

    public void setRecords(List<MesageData> records) {
        this.records = records;
    }

    /**
     * A null list becomes a stored empty list, so later adds to the returned list persist and
     * callers need no null check.
     */
    public List<MesageData> getRecords() {
        if(records == null) records = new ArrayList<>();
        return records;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }
}
