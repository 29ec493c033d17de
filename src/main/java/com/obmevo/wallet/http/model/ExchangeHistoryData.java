/*
 * Holds one exchange-history row: a source amount and token, a target amount and token, an id and
 * a creation time, all plain stored values.
 */
package com.obmevo.wallet.http.model;

/**
 * One entry of the exchange history list.
 */
public class ExchangeHistoryData {
    private long id;
    private String createTime;
    /**
     * Amounts are text rather than numbers, so they keep the digits as given without
     * floating-point rounding; each pairs with the token name that follows it.
     */
    private String fromAmount;
    private String fromTokenName;
    private String toAmount;
    private String toTokenName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFromAmount() {
        return fromAmount;
    }

    public void setFromAmount(String fromAmount) {
        this.fromAmount = fromAmount;
    }

    public String getFromTokenName() {
        return fromTokenName;
    }

    public void setFromTokenName(String fromTokenName) {
        this.fromTokenName = fromTokenName;
    }

    public String getToAmount() {
        return toAmount;
    }

    public void setToAmount(String toAmount) {
        this.toAmount = toAmount;
    }

    public String getToTokenName() {
        return toTokenName;
    }

    public void setToTokenName(String toTokenName) {
        this.toTokenName = toTokenName;
    }
}
