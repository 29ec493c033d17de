/*
 * Unread counts kept apart for system messages and trade messages. Both are ints that start at 0
 * and have no bounds check.
 */
package com.obmevo.wallet.http.model;

public class UnreadData {

    private int sysUnReadTotal;
    private int tradUnReadTotal;

    public int getSysUnReadTotal() {
        return sysUnReadTotal;
    }

    public void setSysUnReadTotal(int sysUnReadTotal) {
        this.sysUnReadTotal = sysUnReadTotal;
    }

    public int getTradUnReadTotal() {
        return tradUnReadTotal;
    }

    public void setTradUnReadTotal(int tradUnReadTotal) {
        this.tradUnReadTotal = tradUnReadTotal;
    }
}
