package com.obmevo.wallet.modle.homeTab;

import com.obmevo.wallet.http.netWidget.ApiRequestAndBody;

import java.util.List;

/**
 * Price request for the coins on the home page. symbols is the comma-joined symbol list
 * ("ETH,USDT,..."); the reply holds one pair per symbol the server knows.
 */
public class HomeTabRequestAndBodyBean extends ApiRequestAndBody {

    private String symbols;

    public void setSymbols(String symbols) {
        this.symbols = symbols;
    }

    @Override
    public String getApi() {
        return "market/pair/priceList";
    }

    public static class Bean {
        private List<PairList> pairList;

        public List<PairList> getPairList() {
            return pairList;
        }

        /**
         * close is the USD price and increase the 24 h change in percent, both as text.
         */
        public static class PairList {
            private String symbol;
            private String close;
            private String increase;

            public String getSymbol() {
                return symbol;
            }

            public String getClose() {
                return close;
            }

            public String getIncrease() {
                return increase;
            }
        }
    }
}
