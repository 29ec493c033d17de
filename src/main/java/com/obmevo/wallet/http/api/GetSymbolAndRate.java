/*
 * Requests symbol prices from the H5 release host and declares SymbolRate, the shape of a returned
 * entry with a symbol, a change figure and a closing price. The request itself carries no
 * parameters.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

public class GetSymbolAndRate implements IRequestHost, IRequestApi {
    @Override
    public String getHost() {
        return PayHttpServerHost.H5_RELEASE_HOST;
    }

    @Override
    public String getApi() {
        return "/wow-quotation/token/getSymbolAndRate";
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing GetSymbolAndRate object.
     */
    public class SymbolRate{

        private String symbol;
        /**
         * Both numeric fields are doubles and read 0.0 until their setters run.
         */
        private double increase;
        private double close;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public double getIncrease() {
            return increase;
        }

        public void setIncrease(double increase) {
            this.increase = increase;
        }

        public double getClose() {
            return close;
        }

        public void setClose(double close) {
            this.close = close;
        }
    }
}
