package com.obmevo.wallet.litpal.db;

import java.io.Serializable;

/**
 * @ClassName:DappChain
 * @Description: a chain a DApp supports, as listed in the DApp JSON (name, logoUrl). Not a table
 * of its own: DappHelper keeps only the logo URLs, joined into DappData.chainLogos, and rebuilds
 * these from them. Serializable because DappData, which holds a list of them, is.
 */
public class DappChain implements Serializable {

    private String name;
    private String logoUrl;
    //链选择弹窗中是否选中
    private boolean selected;

    public DappChain() {
    }

    public DappChain(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
