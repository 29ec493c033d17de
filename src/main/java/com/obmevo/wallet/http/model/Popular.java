/*
 * Carries one popular coin's display data: symbol, full name, price, change and two image fields,
 * all as text.
 */
package com.obmevo.wallet.http.model;

/**
 * One popular coin: price and increase are numeric text; logoUrl is preferred over icon
 * when set.
 */
public class Popular {
    private String symbol;
    private String fullName;
    /**
     * price and increase stay text, so any arithmetic or sorting needs parsing, and an absent
     * value is null rather than zero.
     */
    private String price;
    private String increase;
    /**
     * Nothing here falls back between logoUrl and icon; whoever reads them applies the preference.
     */
    private String logoUrl;
    private String icon;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIncrease() {
        return increase;
    }

    public void setIncrease(String increase) {
        this.increase = increase;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
