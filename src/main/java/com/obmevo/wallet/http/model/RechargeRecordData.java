/*
 * Wraps one page of recharge records; each nested Data holds amountUsd, a time and a status.
 */
package com.obmevo.wallet.http.model;

import java.util.List;

/**
 * One page of recharge records.
 */
public class RechargeRecordData {
    /**
     * Null until set or parsed, as no empty list is assigned.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One recharge: amountUsd is numeric text, createTime in seconds, txStatus 1 in progress,
     * 2 successful, 3 failed.
     */
    public static class Data {
        private String amountUsd;
        /**
         * Seconds, unlike ExchangeRecordEntry.Data.createTime in milliseconds; multiply by 1000
         * before building a Date.
         */
        private long createTime;
        /**
         * Stays 0 when absent, which is none of 1, 2 or 3.
         */
        private int txStatus;

        public String getAmountUsd() {
            return amountUsd;
        }

        public void setAmountUsd(String amountUsd) {
            this.amountUsd = amountUsd;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getTxStatus() {
            return txStatus;
        }

        public void setTxStatus(int txStatus) {
            this.txStatus = txStatus;
        }
    }
}
