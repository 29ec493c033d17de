/*
 * Asks the H5 release host for one fiat rate for the symbol set through setSymbol. It also
 * declares SymbolRate for the reply, which holds a rate string plus its source and quote currency
 * codes, with a fallback so getRate never returns an empty rate.
 */
package com.obmevo.wallet.http.api;

import android.text.TextUtils;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

public class GetSymbolsRate implements IRequestApi, IRequestHost {
    private String symbol;


    @Override
    public String getHost() {
        return PayHttpServerHost.H5_RELEASE_HOST;
    }

    public GetSymbolsRate setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    @Override
    public String getApi() {
        return "/wow-quotation/quotation/getOneFiat";
    }


    /**
     * A non-static inner class, so an instance needs an enclosing GetSymbolsRate object.
     */
    public class SymbolRate {

        /**
         * Stored as a String, so the value is kept exactly as the text it arrived as.
         */
        private String rate;
        private String sourceCurrency;
        private String quoteCurrency;

        public String getSourceCurrency() {
            return sourceCurrency;
        }

        public void setSourceCurrency(String sourceCurrency) {
            this.sourceCurrency = sourceCurrency;
        }

        public String getQuoteCurrency() {
            return quoteCurrency;
        }

        public void setQuoteCurrency(String quoteCurrency) {
            this.quoteCurrency = quoteCurrency;
        }

        public String getRate() {
            // TextUtils.isEmpty is true for both null and "", so a missing rate reads as "1", a
            // one-to-one rate, and callers of getRate never see null.
            if (TextUtils.isEmpty(rate)){
                return "1";
            }
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }
}
