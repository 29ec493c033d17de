/*
 * Requests an estimated result for a pair of currencies and networks plus a from-amount, sent to
 * the host named by PayHttpServerHost.SWAP_TOKEN_RELEASE_HOST, and declares Etimate, a holder for
 * the estimate. Request values are strings set through void setters. Etimate carries the amounts
 * and the deposit and withdrawal fees as doubles, and flow, type and transactionSpeedForecast as
 * strings.
 */
package com.obmevo.wallet.http.api.swap;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

/**
 * des:通过兑换币返回请求兑币金额
 */
public class GetEtimatedAmountApi implements IRequestApi, IRequestHost {
    private String fromCurrency;
    private String fromNetwork;
    private String toCurrency;
    private String toNetwork;
    /**
     * The amount is stored unchanged as text, so "0.5" stays "0.5"; any field left unset stays
     * null.
     */
    private String fromAmount;

    /**
     * Same host override as GetAvailableCurrenciesAPi, so both requests follow any change to that
     * constant.
     */
    @Override
    public String getHost() {
        return PayHttpServerHost.SWAP_TOKEN_RELEASE_HOST;
    }

    public void setFromCurrency(String fromCurrency) {
        this.fromCurrency = fromCurrency;
    }

    public void setFromNetwork(String fromNetwork) {
        this.fromNetwork = fromNetwork;
    }

    public void setToCurrency(String toCurrency) {
        this.toCurrency = toCurrency;
    }

    public void setToNetwork(String toNetwork) {
        this.toNetwork = toNetwork;
    }

    public void setFromAmount(String fromAmount) {
        this.fromAmount = fromAmount;
    }

    @Override
    public String getApi() {
        return "api/exchange/getEtimatedAmount";
    }

    /**
     * Inner, non-static class, so constructing it directly needs an enclosing GetEtimatedAmountApi
     * instance; every field has a plain getter and setter.
     */
    public class Etimate {
        /**
         * Fees are doubles kept apart from the amounts; nothing here subtracts them, so toAmount
         * is stored as given and is not reduced by withdrawalFee.
         */
        private double depositFee;
        private String fromCurrency;
        private String fromNetwork;
        private double withdrawalFee;
        private double fromAmount;
        private String toCurrency;
        private String toNetwork;
        private double toAmount;
        private String flow;
        private String type;
        /**
         * Held as free text and not parsed into a duration.
         */
        private String transactionSpeedForecast;

        public void setWithdrawalFee(double withdrawalFee) {
            this.withdrawalFee = withdrawalFee;
        }

        public double getWithdrawalFee() {
            return withdrawalFee;
        }

        public void setToCurrency(String toCurrency) {
            this.toCurrency = toCurrency;
        }

        public String getToCurrency() {
            return toCurrency;
        }

        /**
         * Unlike CreateExchangeTransactionApi.TransactionData, this setter takes a double, so
         * fractional amounts such as 0.25 are kept.
         */
        public void setFromAmount(double fromAmount) {
            this.fromAmount = fromAmount;
        }

        public double getFromAmount() {
            return fromAmount;
        }

        public void setToAmount(double toAmount) {
            this.toAmount = toAmount;
        }

        public double getToAmount() {
            return toAmount;
        }

        public void setDepositFee(double depositFee) {
            this.depositFee = depositFee;
        }

        public double getDepositFee() {
            return depositFee;
        }

        public void setFromCurrency(String fromCurrency) {
            this.fromCurrency = fromCurrency;
        }

        public String getFromCurrency() {
            return fromCurrency;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setTransactionSpeedForecast(String transactionSpeedForecast) {
            this.transactionSpeedForecast = transactionSpeedForecast;
        }

        public String getTransactionSpeedForecast() {
            return transactionSpeedForecast;
        }

        public void setToNetwork(String toNetwork) {
            this.toNetwork = toNetwork;
        }

        public String getToNetwork() {
            return toNetwork;
        }

        public void setFromNetwork(String fromNetwork) {
            this.fromNetwork = fromNetwork;
        }

        public String getFromNetwork() {
            return fromNetwork;
        }

        public void setFlow(String flow) {
            this.flow = flow;
        }

        public String getFlow() {
            return flow;
        }
    }
}
