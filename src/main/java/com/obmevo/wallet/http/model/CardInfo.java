/*
 * Plain bean for one bank card, filled from JSON keys that match these field names, including the
 * snake_case ones. Each getter returns the stored text unchanged, so masking the number or
 * changing case is up to the caller.
 */
package com.obmevo.wallet.http.model;

/**
 * A bank card. The text fields start empty rather than null, because the card list
 * upper-cases en_name and shows the others directly.
 */
public class CardInfo {
    /**
     * The empty default holds only until a setter runs; a setter called with null replaces it, so
     * readers still need a null check in that case.
     */
    private String name = "";
    private String cardNum = "";
    /**
     * A limit kept as text; parse it before comparing it with an amount.
     */
    private String limitAmount = "";
    private String en_name = "";
    private String valid_date = "";
    private String family_name = "";
    private String own_name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    public String getFamily_name() {
        return family_name;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public String getOwn_name() {
        return own_name;
    }

    public void setOwn_name(String own_name) {
        this.own_name = own_name;
    }
}
