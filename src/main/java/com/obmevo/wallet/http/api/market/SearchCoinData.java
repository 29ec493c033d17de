/*
 * Plain bean filled from one market search result, with no logic of its own. slug and symbol name
 * the coin and icon is its image. Each getter returns exactly what was set, so a key missing from
 * the reply leaves null, or 0 for the int.
 */
package com.obmevo.wallet.http.api.market;

/**
 * One market search hit. close and increase are text; isCollection is 1 when the coin is in the
 * user's collection and 0 otherwise.
 */
public class SearchCoinData {
    private String slug;
    private String symbol;
    private String icon;
    /**
     * Kept as text so the price and change keep the server's digits; parse them before comparing
     * or sorting.
     */
    private String close;
    private String increase;
    /**
     * An int rather than a boolean, so the 1 or 0 the server sends is read directly; it stays 0
     * when the key is absent.
     */
    private int isCollection;

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getIncrease() {
        return increase;
    }

    public void setIncrease(String increase) {
        this.increase = increase;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }
}
