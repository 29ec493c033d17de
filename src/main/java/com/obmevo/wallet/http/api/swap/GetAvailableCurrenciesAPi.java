/*
 * Requests the list of currencies available for swapping from the host named by
 * PayHttpServerHost.SWAP_TOKEN_RELEASE_HOST, carrying no parameters of its own, and declares
 * AvailableCurrency, a holder for one listed currency. AvailableCurrency stores nearly every
 * attribute as a string, numeric ones included, so callers parse values such as supplies or
 * decimal counts themselves. Its accessors pass values through unchanged, except getAmount, which
 * turns a null or empty amount into "0".
 */
package com.obmevo.wallet.http.api.swap;

import android.text.TextUtils;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

/**
 * des:可兑换币种接口
 */
public class GetAvailableCurrenciesAPi implements IRequestApi, IRequestHost {

    /**
     * Overrides the default server host for this request only; changing the constant also moves
     * every other request that returns it, including GetEtimatedAmountApi.
     */
    @Override
    public String getHost() {
        return PayHttpServerHost.SWAP_TOKEN_RELEASE_HOST;
    }

    @Override
    public String getApi() {
        return "api/exchange/getAvailableCurrencies";
    }

    /**
     * Inner, non-static class, so constructing it directly needs an enclosing
     * GetAvailableCurrenciesAPi instance.
     */
    public class AvailableCurrency {
        /**
         * id is a String, so comparing two currencies by id needs equals, not ==.
         */
        private String id;
        private int coinType;
        /**
         * currencyStatus, isBuy, isDelete and isExchange are strings rather than booleans, so
         * callers compare text, and an unset one is null rather than false.
         */
        private String currencyStatus;
        private String isBuy;
        private String symbol;
        /**
         * appShowSymbol and clientShowName are separate from symbol and fullName; nothing here
         * falls back from one to the other when one is null.
         */
        private String appShowSymbol;
        private String fullName;
        private String clientShowName;
        private String logoUrl;
        private String net;
        private String netName;
        /**
         * Raw amount as set; read it through getAmount to get "0" in place of null or empty.
         */
        private String amount;
        /**
         * Volume, market cap and supply figures are text, so arithmetic needs parsing first; for
         * example, new BigDecimal(getTotalSupply()) throws on null or on non-numeric text.
         */
        private String volumeUsd;
        private String marketCapusd;
        private String availableSupply;
        private String totalSupply;
        private String maxSupply;
        private String websiteUrl;
        /**
         * explorerUrls and whitePaperUrls are plural in name but are single String fields, so any
         * list arrives as one string that the caller must split.
         */
        private String explorerUrls;
        private String whitePaperUrls;
        private String githubId;
        private String twitterId;
        private String facebookId;
        private String telegramId;
        private String algoritHm;
        private String proof;
        private String platforms;
        private String issueDate;
        /**
         * contractAddress, chainIcon and abi are stored exactly as given, with no format check.
         */
        private String contractAddress;
        private String chainIcon;
        private String abi;
        /**
         * ignores, fiat and details are opaque strings; nothing in this class reads or interprets
         * them.
         */
        private String ignores;
        private String fiat;
        private String details;
        private String isDelete;
        /**
         * createDate, updateDate and issueDate are kept as strings with no parsing, so their
         * format is whatever was set.
         */
        private String createDate;
        private String updateDate;
        /**
         * Also text, so parse it before numeric use: Integer.parseInt("6") gives 6, while null or
         * "" throws NumberFormatException.
         */
        private String decimalNumber;
        private String isExchange;

        public void setAppShowSymbol(String appShowSymbol) {
            this.appShowSymbol = appShowSymbol;
        }

        public String getAppShowSymbol() {
            return appShowSymbol;
        }

        public void setChainIcon(String chainIcon) {
            this.chainIcon = chainIcon;
        }

        public String getChainIcon() {
            return chainIcon;
        }

        /**
         * Returns "0" when amount is null or empty, since TextUtils.isEmpty treats both as empty;
         * otherwise it returns the stored text unchanged. For example, an unset amount gives "0",
         * "" gives "0", "12.5" gives "12.5", and " " gives " ", because a single space is not
         * empty.
         */
        public String getAmount() {
            if (TextUtils.isEmpty(amount)) {
                return "0";
            } else {
                return amount;
            }


        }

        public void setClientShowName(String clientShowName) {
            this.clientShowName = clientShowName;
        }

        public String getClientShowName() {
            return clientShowName;
        }

        /**
         * Stores the value as given, null and empty included; the "0" substitution happens only
         * when the value is read through getAmount.
         */
        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getFullName() {
            return fullName;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setVolumeUsd(String volumeUsd) {
            this.volumeUsd = volumeUsd;
        }

        public String getVolumeUsd() {
            return volumeUsd;
        }

        public void setCurrencyStatus(String currencyStatus) {
            this.currencyStatus = currencyStatus;
        }

        public String getCurrencyStatus() {
            return currencyStatus;
        }

        public void setMarketCapusd(String marketCapusd) {
            this.marketCapusd = marketCapusd;
        }

        public String getMarketCapusd() {
            return marketCapusd;
        }

        public void setAvailableSupply(String availableSupply) {
            this.availableSupply = availableSupply;
        }

        public String getAvailableSupply() {
            return availableSupply;
        }

        public void setTotalSupply(String totalSupply) {
            this.totalSupply = totalSupply;
        }

        public String getTotalSupply() {
            return totalSupply;
        }

        public void setMaxSupply(String maxSupply) {
            this.maxSupply = maxSupply;
        }

        public String getMaxSupply() {
            return maxSupply;
        }

        public void setWebsiteUrl(String websiteUrl) {
            this.websiteUrl = websiteUrl;
        }

        public String getWebsiteUrl() {
            return websiteUrl;
        }

        public void setExplorerUrls(String explorerUrls) {
            this.explorerUrls = explorerUrls;
        }

        public String getExplorerUrls() {
            return explorerUrls;
        }

        public void setWhitePaperUrls(String whitePaperUrls) {
            this.whitePaperUrls = whitePaperUrls;
        }

        public String getWhitePaperUrls() {
            return whitePaperUrls;
        }

        public void setGithubId(String githubId) {
            this.githubId = githubId;
        }

        public String getGithubId() {
            return githubId;
        }

        public void setTwitterId(String twitterId) {
            this.twitterId = twitterId;
        }

        public String getTwitterId() {
            return twitterId;
        }

        public void setFacebookId(String facebookId) {
            this.facebookId = facebookId;
        }

        public String getFacebookId() {
            return facebookId;
        }

        public void setTelegramId(String telegramId) {
            this.telegramId = telegramId;
        }

        public String getTelegramId() {
            return telegramId;
        }

        public void setAlgoritHm(String algoritHm) {
            this.algoritHm = algoritHm;
        }

        public String getAlgoritHm() {
            return algoritHm;
        }

        public void setProof(String proof) {
            this.proof = proof;
        }

        public String getProof() {
            return proof;
        }

        public void setPlatforms(String platforms) {
            this.platforms = platforms;
        }

        public String getPlatforms() {
            return platforms;
        }

        public void setIssueDate(String issueDate) {
            this.issueDate = issueDate;
        }

        public String getIssueDate() {
            return issueDate;
        }

        public void setContractAddress(String contractAddress) {
            this.contractAddress = contractAddress;
        }

        public String getContractAddress() {
            return contractAddress;
        }

        public void setIgnores(String ignores) {
            this.ignores = ignores;
        }

        public String getIgnores() {
            return ignores;
        }

        public void setFiat(String fiat) {
            this.fiat = fiat;
        }

        public String getFiat() {
            return fiat;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public String getDetails() {
            return details;
        }

        /**
         * Takes an int; an unset coinType reads 0, which cannot be told apart from an explicit 0.
         */
        public void setCoinType(int coinType) {
            this.coinType = coinType;
        }

        public int getCoinType() {
            return coinType;
        }

        public void setAbi(String abi) {
            this.abi = abi;
        }

        public String getAbi() {
            return abi;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public void setNet(String net) {
            this.net = net;
        }

        public String getNet() {
            return net;
        }

        public void setNetName(String netName) {
            this.netName = netName;
        }

        public String getNetName() {
            return netName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setDecimalNumber(String decimalNumber) {
            this.decimalNumber = decimalNumber;
        }

        public String getDecimalNumber() {
            return decimalNumber;
        }

        public void setIsExchange(String isExchange) {
            this.isExchange = isExchange;
        }

        public String getIsExchange() {
            return isExchange;
        }

        public void setIsBuy(String isBuy) {
            this.isBuy = isBuy;
        }

        public String getIsBuy() {
            return isBuy;
        }
    }
}
