/*
 * Wraps one page of swap orders in a list of nested Data items; the outer class only holds that
 * list. Each Data carries both sides of a swap, from and to, each with a currency, an amount, a
 * display name and two image URLs, plus payout fields and a status. Data is Serializable so a
 * single order can travel to another screen whole.
 */
package com.obmevo.wallet.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's swap orders.
 */
public class ExchangeRecordEntry {
    /**
     * No initializer, so the list is null until set or filled from JSON; callers must check before
     * iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One swap order, passed to the detail screen as a Serializable extra. createTime is in
     * milliseconds; transactionStatus 1 swapping, 5 done, 6 failed; amounts are numeric text;
     * isMainCurrencyFrom/To is 1 when that side is a chain's main coin.
     */
    public static class Data implements Serializable {
        /**
         * Milliseconds, unlike the second-based times in MesageData and RechargeRecordData, so it
         * can go to java.util.Date as is while those need multiplying by 1000; here 1,000 is one
         * second.
         */
        private long createTime;
        /**
         * An int that stays 0 when the key is absent; 0 matches none of the listed states, so code
         * switching on it needs a default branch.
         */
        private int transactionStatus;
        /**
         * Every field of Data is a primitive or a String, so Java serialization needs nothing
         * more; a new field of another type must be Serializable too, or writing the extra fails.
         */
        private String fromCurrency;
        /**
         * Amounts are text, so arithmetic needs parsing first, for example with BigDecimal to keep
         * every digit; an absent amount is null, not zero.
         */
        private String fromAmount;
        private String toCurrency;
        private String toAmount;
        private String clientShowNameFrom;
        private String clientShowNameTo;
        private String payoutAddress;
        private String payoutHash;
        private String fromCurrencyUrl;
        private String fromNetworkUrl;
        private String toCurrencyUrl;
        private String toNetworkUrl;
        /**
         * These flags are ints, not booleans: 1 marks a main coin, and any other value, including
         * the default 0 when absent, does not.
         */
        private int isMainCurrencyFrom;
        private int isMainCurrencyTo;

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getTransactionStatus() {
            return transactionStatus;
        }

        public void setTransactionStatus(int transactionStatus) {
            this.transactionStatus = transactionStatus;
        }

        public String getFromCurrency() {
            return fromCurrency;
        }

        public void setFromCurrency(String fromCurrency) {
            this.fromCurrency = fromCurrency;
        }

        public String getFromAmount() {
            return fromAmount;
        }

        public void setFromAmount(String fromAmount) {
            this.fromAmount = fromAmount;
        }

        public String getToCurrency() {
            return toCurrency;
        }

        public void setToCurrency(String toCurrency) {
            this.toCurrency = toCurrency;
        }

        public String getToAmount() {
            return toAmount;
        }

        public void setToAmount(String toAmount) {
            this.toAmount = toAmount;
        }

        public String getClientShowNameFrom() {
            return clientShowNameFrom;
        }

        public void setClientShowNameFrom(String clientShowNameFrom) {
            this.clientShowNameFrom = clientShowNameFrom;
        }

        public String getClientShowNameTo() {
            return clientShowNameTo;
        }

        public void setClientShowNameTo(String clientShowNameTo) {
            this.clientShowNameTo = clientShowNameTo;
        }

        public String getPayoutAddress() {
            return payoutAddress;
        }

        public void setPayoutAddress(String payoutAddress) {
            this.payoutAddress = payoutAddress;
        }

        public String getPayoutHash() {
            return payoutHash;
        }

        public void setPayoutHash(String payoutHash) {
            this.payoutHash = payoutHash;
        }

        public String getFromCurrencyUrl() {
            return fromCurrencyUrl;
        }

        public void setFromCurrencyUrl(String fromCurrencyUrl) {
            this.fromCurrencyUrl = fromCurrencyUrl;
        }

        public String getFromNetworkUrl() {
            return fromNetworkUrl;
        }

        public void setFromNetworkUrl(String fromNetworkUrl) {
            this.fromNetworkUrl = fromNetworkUrl;
        }

        public String getToCurrencyUrl() {
            return toCurrencyUrl;
        }

        public void setToCurrencyUrl(String toCurrencyUrl) {
            this.toCurrencyUrl = toCurrencyUrl;
        }

        public String getToNetworkUrl() {
            return toNetworkUrl;
        }

        public void setToNetworkUrl(String toNetworkUrl) {
            this.toNetworkUrl = toNetworkUrl;
        }

        public int getIsMainCurrencyFrom() {
            return isMainCurrencyFrom;
        }

        public void setIsMainCurrencyFrom(int isMainCurrencyFrom) {
            this.isMainCurrencyFrom = isMainCurrencyFrom;
        }

        public int getIsMainCurrencyTo() {
            return isMainCurrencyTo;
        }

        public void setIsMainCurrencyTo(int isMainCurrencyTo) {
            this.isMainCurrencyTo = isMainCurrencyTo;
        }
    }
}
