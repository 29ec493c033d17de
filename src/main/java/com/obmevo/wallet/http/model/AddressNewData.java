package com.obmevo.wallet.http.model;

import java.io.Serializable;

/**
 * One saved address in AddressListData: the address, its chain code, the chain icon and
 * the note shown as its name.
 */
public class AddressNewData implements Serializable {
    private String address;
    private String chainCode;
    private String icon;
    private String tokenName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getChainCode() {
        return chainCode;
    }

    public void setChainCode(String chainCode) {
        this.chainCode = chainCode;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }
}
