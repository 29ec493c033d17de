/*
 * Holds one transfer record's detail as read from JSON, with getters and setters that only store
 * and return values. Everything except confirmState is text, so amounts and the gas fee keep the
 * exact digits they arrived with.
 */
package com.obmevo.wallet.http.model;

/**
 * Detail of one transfer record, every value as text but confirmState (1 confirming, 2 successful,
 * 3 failed, else waiting).
 */
public class ExchangeDetailInfo {
    private String amount;
    private String createTime;
    private String gasFee;
    private String fromAddress;
    private String toAddress;
    private String memo;
    /**
     * This String field holds hash text; getHashCode returns it and has nothing to do with
     * Object.hashCode, which the class does not override.
     */
    private String hashCode;
    /**
     * There is no setter, so only reflective parsing such as Gson's fills it; an absent key leaves
     * 0, which counts as waiting.
     */
    private int confirmState;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGasFee() {
        return gasFee;
    }

    public void setGasFee(String gasFee) {
        this.gasFee = gasFee;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getHashCode() {
        return hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public int getConfirmState() {
        return confirmState;
    }
}
