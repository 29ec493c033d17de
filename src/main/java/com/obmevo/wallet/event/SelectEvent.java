package com.obmevo.wallet.event;

/**
 * Posted by the quote edit list with the number of checked rows.
 */
public class SelectEvent {

    private final int count;

    public SelectEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
