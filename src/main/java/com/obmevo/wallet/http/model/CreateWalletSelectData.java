package com.obmevo.wallet.http.model;

/**
 * A selectable item of the create/backup screens: a mnemonic word (title) or a chain
 * (title, chainCode, imgUrl) with its selected state.
 */
public class CreateWalletSelectData {
    private String title;
    private boolean selected;
    private String chainCode;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getChainCode() {
        return chainCode;
    }

    public void setChainCode(String chainCode) {
        this.chainCode = chainCode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
