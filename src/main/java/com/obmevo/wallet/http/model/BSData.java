/*
 * Plain bean for one row of a buy/sell order page, filled from JSON keys that match these field
 * names. Each order pairs a pay side (currency, its symbol, amount, network) with an acquire side
 * made of the same four values. Nothing here interprets the codes: readers use orderType and
 * orderStatus to pick labels, and createTime needs scaling before millisecond APIs.
 */
package com.obmevo.wallet.http.model;

/**
 * One buy/sell order. orderType 1 is a buy, anything else a sell; orderStatus is the
 * channel status code (120/130 paying, 140 waiting, 145/150 failed, 160/170/199 finished);
 * createTime is in seconds. Values are kept as the text the server sends.
 */
public class BSData {
    private int id;
    private int orderType;
    /**
     * The status codes are not contiguous, so map them with a switch or a set rather than a single
     * range: 145 and 150 both mean failed, while 160 means finished.
     */
    private int orderStatus;
    /**
     * Seconds since the epoch, so multiply by 1000 for java.util.Date; for example, 1,700,000,000
     * becomes 1,700,000,000,000 ms.
     */
    private long createTime;
    private String payCurrency;
    private String payCurrencySymbol;
    /**
     * Amounts stay decimal text, so no precision is lost to double; convert with BigDecimal if
     * arithmetic is needed.
     */
    private String payValue;
    private String payNet;
    private String acquireCurrency;
    private String acquireCurrencySymbol;
    private String acquireValue;
    /**
     * The network of the received currency, the counterpart of payNet on the pay side.
     */
    private String acquireNet;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    public void setPayCurrency(String payCurrency) {
        this.payCurrency = payCurrency;
    }

    public String getPayCurrencySymbol() {
        return payCurrencySymbol;
    }

    public void setPayCurrencySymbol(String payCurrencySymbol) {
        this.payCurrencySymbol = payCurrencySymbol;
    }

    public String getPayValue() {
        return payValue;
    }

    public void setPayValue(String payValue) {
        this.payValue = payValue;
    }

    public String getPayNet() {
        return payNet;
    }

    public void setPayNet(String payNet) {
        this.payNet = payNet;
    }

    public String getAcquireCurrency() {
        return acquireCurrency;
    }

    public void setAcquireCurrency(String acquireCurrency) {
        this.acquireCurrency = acquireCurrency;
    }

    public String getAcquireCurrencySymbol() {
        return acquireCurrencySymbol;
    }

    public void setAcquireCurrencySymbol(String acquireCurrencySymbol) {
        this.acquireCurrencySymbol = acquireCurrencySymbol;
    }

    public String getAcquireValue() {
        return acquireValue;
    }

    public void setAcquireValue(String acquireValue) {
        this.acquireValue = acquireValue;
    }

    public String getAcquireNet() {
        return acquireNet;
    }

    public void setAcquireNet(String acquireNet) {
        this.acquireNet = acquireNet;
    }
}
