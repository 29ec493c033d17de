/*
 * Holds three gas-price tiers for display: fast (极速), safe (安全) and suggested (建议). Each tier has
 * a price string, a string for the coin that price is in, and a label text, all set and read
 * through plain accessors. The gas limit is the one numeric value, and it starts from the wallet's
 * shared ETH gas limit.
 */
package com.obmevo.wallet.http.model;

import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;

public class ExchangeGasOracleData {
    //极速
    private String FastGasPrice;
    /**
     * Coin unit for FastGasPrice. The setters assign these capitalised fields without "this." and
     * work only because the parameter names differ in case, so renaming a parameter to match its
     * field would turn the assignment into a self-assignment.
     */
    private String FastGasPriceUnitCoin;
    private String FastText;
    //安全
    private String SafeGasPrice;
    private String SafeGasPriceUnitCoin;
    private String SafeText;
    //建议
    private String suggestBasePrice;
    private String suggestBasePriceUnitCoin;
    private String suggestText;

    /**
     * Each new instance starts with the wallet-wide ETH gas limit, narrowed to int by intValue().
     * Calling setGasLimit changes only that one instance.
     */
    private int gasLimit = WalletDaoUtils.WALLET_ETH_GAS_LIMIT.intValue();


    public String getSafeGasPrice() {
        return SafeGasPrice;
    }

    public void setSafeGasPrice(String safeGasPrice) {
        SafeGasPrice = safeGasPrice;
    }

    public String getSuggestBasePrice() {
        return suggestBasePrice;
    }

    public void setSuggestBasePrice(String suggestBasePrice) {
        this.suggestBasePrice = suggestBasePrice;
    }

    public String getFastGasPrice() {
        return FastGasPrice;
    }

    public void setFastGasPrice(String fastGasPrice) {
        FastGasPrice = fastGasPrice;
    }

    public String getSafeText() {
        return SafeText;
    }

    public void setSafeText(String safeText) {
        SafeText = safeText;
    }

    public String getSuggestText() {
        return suggestText;
    }

    public void setSuggestText(String suggestText) {
        this.suggestText = suggestText;
    }

    public String getFastText() {
        return FastText;
    }

    public void setFastText(String fastText) {
        FastText = fastText;
    }

    public int getGasLimit() {
        return gasLimit;
    }

    public void setGasLimit(int gasLimit) {
        this.gasLimit = gasLimit;
    }

    public String getSafeGasPriceUnitCoin() {
        return SafeGasPriceUnitCoin;
    }

    public void setSafeGasPriceUnitCoin(String safeGasPriceUnitCoin) {
        SafeGasPriceUnitCoin = safeGasPriceUnitCoin;
    }

    public String getSuggestBasePriceUnitCoin() {
        return suggestBasePriceUnitCoin;
    }

    public void setSuggestBasePriceUnitCoin(String suggestBasePriceUnitCoin) {
        this.suggestBasePriceUnitCoin = suggestBasePriceUnitCoin;
    }

    public String getFastGasPriceUnitCoin() {
        return FastGasPriceUnitCoin;
    }

    public void setFastGasPriceUnitCoin(String fastGasPriceUnitCoin) {
        FastGasPriceUnitCoin = fastGasPriceUnitCoin;
    }
}
