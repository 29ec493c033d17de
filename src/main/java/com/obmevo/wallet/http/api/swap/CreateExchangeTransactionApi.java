/*
 * Builds the request that creates a currency exchange transaction and declares TransactionData, a
 * holder for one transaction's details. The request side is a set of string fields written through
 * void setters, so each value needs its own statement rather than a chain. Amounts are strings in
 * the request but doubles in TransactionData. TransactionData is an inner, non-static class, so
 * constructing it directly needs an enclosing CreateExchangeTransactionApi instance.
 */
package com.obmevo.wallet.http.api.swap;

import com.hjq.http.config.IRequestApi;

public class CreateExchangeTransactionApi implements IRequestApi {
    /**
     * Every field starts null, and nothing here checks that any of them is set before the request
     * is used.
     */
    private String source;
    private String fromCurrency;
    private String fromNetwork;
    private String toCurrency;
    private String toNetwork;
    /**
     * Amounts are kept as text, so this class neither rounds nor validates them; "0.5" is stored
     * as "0.5".
     */
    private String fromAmount;
    private String toAmount;
    private String address;
    private String extraId;
    private String refundAddress;
    private String refundExtraId;
    private String userId;
    private String payload;
    private String contactEmail;
    private String flow;
    private String type;
    private String rateId;

    public void setSource(String source) {
        this.source = source;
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

    public void setToAmount(String toAmount) {
        this.toAmount = toAmount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public void setRefundAddress(String refundAddress) {
        this.refundAddress = refundAddress;
    }

    public void setRefundExtraId(String refundExtraId) {
        this.refundExtraId = refundExtraId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRateId(String rateId) {
        this.rateId = rateId;
    }

    /**
     * Only the path is given; with no getHost override, the request uses the library's configured
     * default host, unlike the swap requests that return
     * PayHttpServerHost.SWAP_TOKEN_RELEASE_HOST.
     */
    @Override
    public String getApi() {
        return "exchange/ordersExchange/createExchangeTransaction";
    }

    /**
     * Field names mirror the request's, with payinAddress, payoutAddress, payoutExtraId, id and
     * sign added; every field has a getter and a setter with no checks.
     */
    public class TransactionData {
        private String id;
        private String fromCurrency;
        private String fromNetwork;
        private String toCurrency;
        private String toNetwork;
        private String payinAddress;
        /**
         * Stored as a double; when unset it reads 0.0.
         */
        private double fromAmount;
        /**
         * Held as an opaque string; this class neither builds nor verifies it.
         */
        private String sign;
        private double toAmount;
        private String flow;
        private String payoutAddress;
        private String payoutExtraId;
        private String refundAddress;
        private String refundExtraId;
        private String type;

        /**
         * Takes an int, which Java widens to the double field, so only whole amounts pass through
         * here: 5 becomes 5.0, and a value such as 0.5 cannot be given to this setter.
         */
        public void setFromAmount(int fromAmount) {
            this.fromAmount = fromAmount;
        }

        public double getFromAmount() {
            return fromAmount;
        }

        /**
         * Unlike setFromAmount, this accepts a double, so 0.5 is stored as 0.5.
         */
        public void setToAmount(double toAmount) {
            this.toAmount = toAmount;
        }

        public double getToAmount() {
            return toAmount;
        }

        public void setFlow(String flow) {
            this.flow = flow;
        }

        public String getFlow() {
            return flow;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setPayinAddress(String payinAddress) {
            this.payinAddress = payinAddress;
        }

        public String getPayinAddress() {
            return payinAddress;
        }

        public void setPayoutAddress(String payoutAddress) {
            this.payoutAddress = payoutAddress;
        }

        public String getPayoutAddress() {
            return payoutAddress;
        }

        public void setPayoutExtraId(String payoutExtraId) {
            this.payoutExtraId = payoutExtraId;
        }

        public String getPayoutExtraId() {
            return payoutExtraId;
        }

        public void setFromCurrency(String fromCurrency) {
            this.fromCurrency = fromCurrency;
        }

        public String getFromCurrency() {
            return fromCurrency;
        }

        public void setToCurrency(String toCurrency) {
            this.toCurrency = toCurrency;
        }

        public String getToCurrency() {
            return toCurrency;
        }

        public void setRefundAddress(String refundAddress) {
            this.refundAddress = refundAddress;
        }

        public String getRefundAddress() {
            return refundAddress;
        }

        public void setRefundExtraId(String refundExtraId) {
            this.refundExtraId = refundExtraId;
        }

        public String getRefundExtraId() {
            return refundExtraId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setFromNetwork(String fromNetwork) {
            this.fromNetwork = fromNetwork;
        }

        public String getFromNetwork() {
            return fromNetwork;
        }

        public void setToNetwork(String toNetwork) {
            this.toNetwork = toNetwork;
        }

        public String getToNetwork() {
            return toNetwork;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getSign() {
            return sign;
        }
    }
}
