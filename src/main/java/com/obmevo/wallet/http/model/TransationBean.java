/*
 * Stores one transfer's detail: status, both addresses, hash, update time and remark, each kept as
 * given.
 */
package com.obmevo.wallet.http.model;

/**
 * Transfer detail. txStatus: 1 in progress, 2 successful, 3 failed, 4 cancelled;
 * updateTime is in seconds.
 */
public class TransationBean {
    /**
     * An int that stays 0 when absent, matching none of the four listed states.
     */
    private int txStatus;
    private String fromAddress;
    private String toAddress;
    private String txHash;
    /**
     * Seconds; multiply by 1000 for java.util.Date, so 1,700,000,000 becomes 1,700,000,000,000 ms.
     */
    private long updateTime;
    /**
     * Null when no remark is present, since no default is set.
     */
    private String remark;

    public int getTxStatus() {
        return txStatus;
    }

    public void setTxStatus(int txStatus) {
        this.txStatus = txStatus;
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

    public String getTxHash() {
        return txHash;
    }

    public void setTxHash(String txHash) {
        this.txHash = txHash;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
