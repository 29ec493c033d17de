/*
 * Serializable model for one currency choice and its rate, combining display fields (symbol, logo,
 * explanation, unit) with status flags, sort order and audit strings. A few getters substitute
 * defaults instead of returning null, so display code can use them directly, while the rest return
 * fields as stored. checkIndex is stored on the same object alongside the fetched data rather than
 * computed.
 */
package com.obmevo.wallet.http.model;

import android.text.TextUtils;

import java.io.Serializable;

public class CurrencyUnitData implements Serializable {
    private int checkIndex;// 选择位置
    /**
     * Numeric fields default to 0 when never set, and for flags such as hotStatus and gatherStatus
     * that 0 cannot be told apart from an explicitly stored 0.
     */
    private int id;
    private int fieldSort;
    private int fieldStatus;
    private int gatherStatus; //半归集状态
    private int hotStatus;      // 是否是常用货币
    private String symbol;
    private String logo;
    private String supportSymbol;   //支持的后台币种
    private String symbolExplain;
    private String unit;
    private String acronym;
    private String createdTime;
    private String createUser;
    private String updateTime;
    private String updateUser;
    /**
     * rate is a double, so it holds a binary floating-point value, and multiplying amounts by it
     * can give results like 0.30000000000000004 rather than exact decimals.
     */
    private double rate;
    private String nationExplain;   //国家标识符名称

    public String getNationExplain() {
        return nationExplain;
    }

    public void setNationExplain(String nationExplain) {
        this.nationExplain = nationExplain;
    }

    public String getSupportSymbol() {
        return supportSymbol;
    }

    public void setSupportSymbol(String supportSymbol) {
        this.supportSymbol = supportSymbol;
    }

    public int getFieldSort() {
        return fieldSort;
    }

    public void setFieldSort(int fieldSort) {
        this.fieldSort = fieldSort;
    }

    public int getFieldStatus() {
        return fieldStatus;
    }

    public void setFieldStatus(int fieldStatus) {
        this.fieldStatus = fieldStatus;
    }

    public int getGatherStatus() {
        return gatherStatus;
    }

    public void setGatherStatus(int gatherStatus) {
        this.gatherStatus = gatherStatus;
    }

    public int getHotStatus() {
        return hotStatus;
    }

    public void setHotStatus(int hotStatus) {
        this.hotStatus = hotStatus;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * The no-argument constructor leaves every field at its default, while the two-argument one
     * sets only symbol and symbolExplain.
     */
    public CurrencyUnitData() {
    }

    public CurrencyUnitData(String symbol, String symbolExplain) {
        this.symbol = symbol;
        this.symbolExplain = symbolExplain;
    }

    public int getCheckIndex() {
        return checkIndex;
    }

    public void setCheckIndex(int checkIndex) {
        this.checkIndex = checkIndex;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so this getter, getSymbolExplain and getUnit
     * map either case to "" and never return null. Getters such as getLogo or getAcronym can still
     * return null.
     */
    public String getSymbol() {
        return TextUtils.isEmpty(symbol) ? "" : symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbolExplain() {
        return TextUtils.isEmpty(symbolExplain) ? "" : symbolExplain;
    }

    public void setSymbolExplain(String symbolExplain) {
        this.symbolExplain = symbolExplain;
    }

    public String getUnit() {
        return TextUtils.isEmpty(unit) ? "" : unit;
    }

    /**
     * Reads symbol, not unit, and falls back to "USD" only when symbol is null or empty. Symbol
     * "EUR" gives "EUR", and a null or "" symbol gives "USD" whatever unit holds.
     */
    public String getDisplayUnit() {
        return TextUtils.isEmpty(symbol) ? "USD" : symbol;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAcronym() {
        return acronym;
    }

    public void setAcronym(String acronym) {
        this.acronym = acronym;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset strings show as null instead of the "" the getters
        // return. It leaves out fieldSort, fieldStatus, gatherStatus, hotStatus, logo,
        // supportSymbol and nationExplain.
        return "CurrencyUnitData{" +
                "checkIndex=" + checkIndex +
                ", id=" + id +
                ", symbol='" + symbol + '\'' +
                ", symbolExplain='" + symbolExplain + '\'' +
                ", rate=" + rate +
                ", unit='" + unit + '\'' +
                ", acronym='" + acronym + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", createUser='" + createUser + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", updateUser='" + updateUser + '\'' +
                '}';
    }
}
