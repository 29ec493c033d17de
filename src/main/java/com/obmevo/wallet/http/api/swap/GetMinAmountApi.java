package com.obmevo.wallet.http.api.swap;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

/**
 * Minimum swap amount for a currency pair, on the swap host like the estimate call.
 */
public class GetMinAmountApi implements IRequestApi, IRequestHost {
    private String fromCurrency;
    private String fromNetwork;
    private String toCurrency;
    private String toNetwork;

    @Override
    public String getHost() {
        return PayHttpServerHost.SWAP_TOKEN_RELEASE_HOST;
    }

    @Override
    public String getApi() {
        return "api/exchange/getMinAmount";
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

    /**
     * minAmount is the least amount of the from currency; oppositeAmount is the same minimum in
     * the to currency, used when the user types the amount to receive. Both are numeric text.
     */
    public static class MinData {
        private String minAmount;
        private String oppositeAmount;

        public String getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(String minAmount) {
            this.minAmount = minAmount;
        }

        public String getOppositeAmount() {
            return oppositeAmount;
        }

        public void setOppositeAmount(String oppositeAmount) {
            this.oppositeAmount = oppositeAmount;
        }
    }
}
