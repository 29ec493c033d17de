/*
 * Describes the catalogue call and the shape of its reply. The request class adds nothing but the
 * API path, so every call is the same. The reply is read as Bean objects, one per chain, each
 * owning its Tokens list. Bean and Tokens have a getter and setter for every field and no checks,
 * so they can also be built or changed in code. The numeric flags are int and read 0 when never
 * set, so a missing coinType, isBuy, isExchange or tokenFlag reads as not set.
 */
package com.obmevo.wallet.modle.selectCoin.newSelectCoin;

import com.obmevo.wallet.http.netWidget.ApiRequestAndBody;

import java.util.List;

/**
 * Requests the chain and token catalogue. The request has no fields; the reply is a list of
 * chains, each with its tokens.
 */
public class NewCoinFormRequestAndBodyBean extends ApiRequestAndBody {

    /**
     * Fixed path; the request defines no other field, so nothing varies between calls.
     */
    @Override
    public String getApi() {
        return "wallet/chainToken/list";
    }

    /**
     * One chain: chainCode is the network code ("ETH", "TRX"), chainName its display name and
     * chainType the kind of chain.
     */
    public static class Bean {
        /**
         * An int, so a reply that omits it reads 0 rather than null.
         */
        private int id;
        private String chainCode;
        private String chainName;
        /**
         * A plain int with no named values here, so callers compare it against the numbers the
         * server sends.
         */
        private int chainType;
        private String icon;
        /**
         * Null when the reply omits the list, so callers check before iterating; setTokens stores
         * the given list reference.
         */
        private List<Tokens> tokens;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getChainCode() {
            return chainCode;
        }

        public void setChainCode(String chainCode) {
            this.chainCode = chainCode;
        }

        public String getChainName() {
            return chainName;
        }

        public void setChainName(String chainName) {
            this.chainName = chainName;
        }

        public int getChainType() {
            return chainType;
        }

        public void setChainType(int chainType) {
            this.chainType = chainType;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * Returns the stored list itself, so changes made through it change this Bean.
         */
        public List<Tokens> getTokens() {
            return tokens;
        }

        public void setTokens(List<Tokens> tokens) {
            this.tokens = tokens;
        }

        /**
         * One token of the chain. coinType 1 marks the chain's main coin; isBuy, isExchange and
         * tokenFlag are 1 when set; popular orders popular tokens; amount is numeric text.
         */
        public static class Tokens {
            /**
             * No code here ties this id to the chain's id or to chainId.
             */
            private int id;
            private String symbol;
            private String fullName;
            private String contractAddress;
            /**
             * An int, 0 when not set; nothing here applies it to amount.
             */
            private int decimals;
            /**
             * Only 1 marks the main coin; 0, the default, also covers a reply without the field.
             */
            private int coinType;
            private String logoUrl;
            /**
             * Kept as text, so callers can parse it with BigDecimal and keep every digit rather
             * than round through double.
             */
            private String amount;
            private String appShowSymbol;
            private String clientShowName;
            private int chainId;
            /**
             * The three flags are separate ints, with no check that they hold only 0 or 1.
             */
            private int isBuy;
            private int isExchange;
            /**
             * Nothing here sorts by this value; callers order on it.
             */
            private int popular;
            private int tokenFlag;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public String getFullName() {
                return fullName;
            }

            public void setFullName(String fullName) {
                this.fullName = fullName;
            }

            public String getContractAddress() {
                return contractAddress;
            }

            public void setContractAddress(String contractAddress) {
                this.contractAddress = contractAddress;
            }

            public int getDecimals() {
                return decimals;
            }

            public void setDecimals(int decimals) {
                this.decimals = decimals;
            }

            public int getCoinType() {
                return coinType;
            }

            public void setCoinType(int coinType) {
                this.coinType = coinType;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getAppShowSymbol() {
                return appShowSymbol;
            }

            public void setAppShowSymbol(String appShowSymbol) {
                this.appShowSymbol = appShowSymbol;
            }

            public String getClientShowName() {
                return clientShowName;
            }

            public void setClientShowName(String clientShowName) {
                this.clientShowName = clientShowName;
            }

            public int getChainId() {
                return chainId;
            }

            public void setChainId(int chainId) {
                this.chainId = chainId;
            }

            public int getIsBuy() {
                return isBuy;
            }

            public void setIsBuy(int isBuy) {
                this.isBuy = isBuy;
            }

            public int getIsExchange() {
                return isExchange;
            }

            public void setIsExchange(int isExchange) {
                this.isExchange = isExchange;
            }

            public int getPopular() {
                return popular;
            }

            public void setPopular(int popular) {
                this.popular = popular;
            }

            public int getTokenFlag() {
                return tokenFlag;
            }

            public void setTokenFlag(int tokenFlag) {
                this.tokenFlag = tokenFlag;
            }
        }
    }
}
