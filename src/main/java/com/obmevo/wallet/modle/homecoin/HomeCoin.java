/*
 * Holds one coin entry for the wallet home list. It carries identity fields (unique id, names,
 * chain, coin id, main-chain flag, contract address), market fields (price, volatility, icon,
 * display symbol) and holdings (per-address amount, total balance, total count). It also holds a
 * list of CoinManageDB records and an expanded flag for its row. Apart from getAmount, every
 * method is a plain getter or setter; getAmount replaces an empty amount with "0".
 */
package com.obmevo.wallet.modle.homecoin;

import android.text.TextUtils;

import com.obmevo.wallet.litpal.db.CoinManageDB;

import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;

public class HomeCoin {
    private String uniquelyIdentifies; // 唯一标识
    private String coinFullName;
    private String name;
    private String chainName;
    private String price;
    private String icon;
    private int coinId;
    private String mainName;
    /**
     * Stored as an int rather than a boolean; this class never interprets its values.
     */
    private int isMainCoin;// 是否为主链主币
    /**
     * This LitePal annotation declares a non-null column defaulting to "0" only for a table mapped
     * from this class. A plain Java instance still starts with amount and balance set to null.
     */
    @Column(defaultValue = "0", nullable = false)
    private String amount; // 钱包地址下余额
    @Column(defaultValue = "0", nullable = false)
    private String balance;// 总余额
    private String coinTotal;// 币种的总数量
    private String tokenName;// 币名字
    private String volatility;
    private String tokenAddress;
    /**
     * Starts as an empty list, so getCoinManageDBS returns non-null unless setCoinManageDBS is
     * given null. The getter hands out this live list, so callers that add to it change this
     * object.
     */
    private List<CoinManageDB> coinManageDBS = new ArrayList<>(); // 选择了哪些账号下的二级币
    private boolean isExpand = false;
    private String appShowSymbol;

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getAppShowSymbol() {
        return appShowSymbol;
    }

    public void setAppShowSymbol(String appShowSymbol) {
        this.appShowSymbol = appShowSymbol;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setTokenAddress(String tokenAddress) {
        this.tokenAddress = tokenAddress;
    }

    public String getTokenAddress() {
        return tokenAddress;
    }

    public void setCoinTotal(String coinTotal) {
        this.coinTotal = coinTotal;
    }

    public HomeCoin() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChainName() {
        return chainName;
    }

    public void setChainName(String chainName) {
        this.chainName = chainName;
    }

    public void setCoinFullName(String coinFullName) {
        this.coinFullName = coinFullName;
    }

    public void setCoinId(int coinId) {
        this.coinId = coinId;
    }

    public int getCoinId() {
        return coinId;
    }

    public String getCoinFullName() {
        return coinFullName;
    }

    public String getPrice() {
        return price;
    }

    public String getUniquelyIdentifies() {
        return uniquelyIdentifies;
    }

    public void setUniquelyIdentifies(String uniquelyIdentifies) {
        this.uniquelyIdentifies = uniquelyIdentifies;
    }

    public int getIsMainCoin() {
        return isMainCoin;
    }

    public void setIsMainCoin(int isMainCoin) {
        this.isMainCoin = isMainCoin;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Writes "0" back into the field when amount is null or empty, so even a read can change the
     * object's state. getBalance has no such fallback and can return null.
     */
    public String getAmount() {
        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getVolatility() {
        return volatility;
    }

    public void setVolatility(String volatility) {
        this.volatility = volatility;
    }

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Stores the caller's list reference rather than copying its entries, so later changes to that
     * list show up here.
     */
    public void setCoinManageDBS(List<CoinManageDB> coinManageDBS) {
        this.coinManageDBS = coinManageDBS;
    }

    public List<CoinManageDB> getCoinManageDBS() {
        return coinManageDBS;
    }

    public String getCoinTotal() {
        return coinTotal;
    }
}
