/*
 * Two int flags for a token, isExchange and isBuy, with plain accessors and no range check on
 * their values.
 */
package com.obmevo.wallet.http.model;

public class SupportTokenData {

    private int isExchange;
    private int isBuy;

    public int getIsExchange() {
        return isExchange;
    }

    public void setIsExchange(int isExchange) {
        this.isExchange = isExchange;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }
}
