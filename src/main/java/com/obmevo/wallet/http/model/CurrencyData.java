package com.obmevo.wallet.http.model;

import java.util.Objects;

/**
 * A currency the user can put on the home page. check is the selection state. Two items
 * are equal when name and tokenName match, so a list read back from JSON still finds an item
 * already stored (HomeTokenManage).
 */
public class CurrencyData {
    private String icon;
    private String name;
    private String tokenName;
    private boolean check;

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

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CurrencyData)) return false;
        CurrencyData that = (CurrencyData) o;
        return Objects.equals(name, that.name) && Objects.equals(tokenName, that.tokenName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, tokenName);
    }
}
