/*
 * Plain bean for one recommended coin, mixing server fields with the local checked flag.
 */
package com.obmevo.wallet.http.model;

/**
 * One recommended coin offered for the collection. symbols is the trading pair text;
 * checked is the selection state.
 */
public class CommendData {
    /**
     * An Integer rather than an int, so it is null, not 0, when the reply omits the id.
     */
    private Integer id;
    private String icon;
    private String symbol;
    private String symbols;
    /**
     * Starts false, so a parsed item is unselected unless the reply carries a checked value or
     * setChecked is called.
     */
    private boolean checked;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbols() {
        return symbols;
    }

    public void setSymbols(String symbols) {
        this.symbols = symbols;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
