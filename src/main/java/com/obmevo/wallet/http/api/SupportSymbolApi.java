/*
 * Fetches the supported symbols from the pay host. Symbol gives the shape of each entry in the
 * reply.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

/**
 * 查询支持的币种
 */
public class SupportSymbolApi implements IRequestApi, IRequestHost {
    @Override
    public String getHost() {
        // Overrides the default host for this request only.
        return PayHttpServerHost.PAY_RELEASE_HOST;
    }

    @Override
    public String getApi() {
        return "ulla-order/sysChannel/getSupportSymbol";
    }
    /**
     * One supported symbol entry. Every field is a String, including balance and currencyNumber,
     * so numeric values are kept as the exact text the server sent and are never rounded by a
     * floating-point type. A field absent from the reply stays null, so convert or format with a
     * null check. Besides name and chainName, it carries the display symbol, chain icon, client
     * name and its own icon, each with a plain getter and setter.
     */
    public static class Symbol {
        private String name;
        private String chainName;
        private String currencyNumber;
        private String balance;
        private String appShowSymbol;
        private String chainIcon;
        private String clientName;

        public void setBalance(String balance) {
            this.balance =  balance;
        }
        public String getBalance() {

            return balance;
        }

        public void setAppShowSymbol(String appShowSymbol) {
            this.appShowSymbol =  appShowSymbol;
        }
        public String getAppShowSymbol() {

            return appShowSymbol;
        }

        public void setChainIcon(String chainIcon) {
            this.chainIcon =  chainIcon;
        }
        public String getChainIcon() {

            return chainIcon;
        }

        public void setClientName(String clientName) {
            this.clientName =  clientName;
        }
        public String getClientName() {

            return clientName ;
        }
        /**
         * Declared after the accessors above but serialized like any other field; field order has
         * no effect on mapping.
         */
        private String icon;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getChainName() {
            return chainName;
        }

        public void setChainName(String chainName) {
            this.chainName = chainName;
        }

        public String getCurrencyNumber() {
            return currencyNumber;
        }

        public void setCurrencyNumber(String currencyNumber) {
            this.currencyNumber = currencyNumber;
        }

    }

}
