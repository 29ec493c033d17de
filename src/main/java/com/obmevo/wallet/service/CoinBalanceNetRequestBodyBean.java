package com.obmevo.wallet.service;

import com.obmevo.wallet.http.netWidget.ApiRequestAndBody;

import java.util.List;

/**
 * Balances of one address on one network (net): the main coin balance and the balance of each
 * token held there. Sent as a GET, so address and net travel in the query.
 */
public class CoinBalanceNetRequestBodyBean extends ApiRequestAndBody {

    private String address;
    private String net;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNet(String net) {
        this.net = net;
    }

    @Override
    public String getApi() {
        return "wallet/balance/getBalance";
    }

    /**
     * balance is the main coin balance as text; tokens lists the tokens by symbol (name) and
     * contract address.
     */
    public static class Bean {
        private String address;
        private String net;
        private String balance;
        private List<Tokens> tokens;

        public String getAddress() {
            return address;
        }

        public String getNet() {
            return net;
        }

        public String getBalance() {
            return balance;
        }

        public List<Tokens> getTokens() {
            return tokens;
        }

        public static class Tokens {
            private String name;
            private String address;
            private String balance;

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public String getBalance() {
                return balance;
            }
        }
    }
}
