/*
 * Describes one coin or token entry as stored by LitePal: the class extends LitePalSupport, so
 * each private field maps to a column and save, update and delete come from the base class. A
 * record mixes chain identity (chainName, chainId, mainName), display data (icons, show names,
 * symbol), per-user state (userId, selection, visibility, sort index) and market figures kept as
 * text. Every field has a plain getter and setter, and toString prints all of them on one line.
 */
package com.obmevo.wallet.litpal.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * @ClassName:CoinManageDB
 * @Description:
 */
public class CoinManageDB extends LitePalSupport {

    /**
     * The text fields below carry no column annotation, so their columns accept null and a new
     * object leaves them null until a setter runs.
     */
    private String name;
    private String chainName;
    private String mainName;
    private String chainAdditional;
    private String icon;
    private String chainIcon;
    private String tokenAddress;
    private String clientShowName;
    private String appShowSymbol;
    private String tokenName;
    private String coinFullName;
    private String description;
    //自定义主链唯一标识
    private String uniquelyIdentifies;

    //链唯一id
    private int coinId;
    /**
     * A plain int with no column default, like coinId, so it stays 0 on a new object until
     * setChainId is called.
     */
    private int chainId;

    //是否为主链
    private int isMainCoin;

    /**
     * The default of 1 belongs to the table column; a freshly built Java object still holds 0 here
     * until setIsSelect runs.
     */
    @Column(defaultValue = "1")
    private int isSelect;

    /**
     * Same split as isSelect: the column defaults to 1, the new object holds 0.
     */
    @Column(defaultValue = "1")
    private int isDefault;

    /**
     * Balance, price and amount are numbers held as text; nullable = false with default "0" makes
     * the column refuse null and use "0" when no value is given. Parse them before any arithmetic,
     * and note that SQL ordering on these columns compares strings, so "10" sorts before "9".
     */
    @Column(defaultValue = "0", nullable = false)
    private String balance;

    /**
     * Same column rules as balance: not null, default "0", stored as text.
     */
    @Column(defaultValue = "0", nullable = false)
    private String price;

    /**
     * Same column rules as balance: not null, default "0", stored as text.
     */
    @Column(defaultValue = "0", nullable = false)
    private String amount;

    private int netType;
    //代币类型；0原生，1erc20
    private int tokenFlag;
    //是否为热门代币
    private int popular;

    //排序
    private int index;
    //钱包用户唯一标识
    private String userId;

    /**
     * Text with no column default, and this getter returns it unchanged; the NewCoinDB getter
     * instead turns an empty value into "0", so callers here can still get null.
     */
    private String volatility;

    //是否隐藏；1不隐藏，0隐藏
    private int isShow;


    //交易所是否支持交易
    private int exchange;
    //是否支持买币
    private int buy;


    public String getUniquelyIdentifies() {
        return uniquelyIdentifies;
    }

    public void setUniquelyIdentifies(String uniquelyIdentifies) {
        this.uniquelyIdentifies = uniquelyIdentifies;
    }

    public String getAppShowSymbol() {
        return appShowSymbol;
    }

    public void setAppShowSymbol(String appShowSymbol) {
        this.appShowSymbol = appShowSymbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChainAdditional() {
        return chainAdditional;
    }

    public void setChainAdditional(String chainAdditional) {
        this.chainAdditional = chainAdditional;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTokenAddress() {
        return tokenAddress;
    }

    public void setClientShowName(String clientShowName) {
        this.clientShowName = clientShowName;
    }

    public String getClientShowName() {
        return clientShowName;
    }

    public void setTokenAddress(String tokenAddress) {
        this.tokenAddress = tokenAddress;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCoinId() {
        return coinId;
    }

    public void setCoinId(int coinId) {
        this.coinId = coinId;
    }

    /**
     * An int flag rather than a boolean, so callers test it against numbers.
     */
    public int getIsMainCoin() {
        return isMainCoin;
    }

    public void setIsMainCoin(int isMainCoin) {
        this.isMainCoin = isMainCoin;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getChainId() {
        return chainId;
    }

    public void setChainId(int chainId) {
        this.chainId = chainId;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTokenFlag() {
        return tokenFlag;
    }

    public void setTokenFlag(int tokenFlag) {
        this.tokenFlag = tokenFlag;
    }

    public int getPopular() {
        return popular;
    }

    public void setPopular(int popular) {
        this.popular = popular;
    }

    public String getChainName() {
        return chainName;
    }

    public void setChainName(String chainName) {
        this.chainName = chainName;
    }

    public String getCoinFullName() {
        return coinFullName;
    }

    public void setCoinFullName(String coinFullName) {
        this.coinFullName = coinFullName;
    }

    /**
     * Returns the stored sort position as is; nothing in this class keeps positions unique across
     * rows.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The only field that links a row to a wallet user.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVolatility() {
        return volatility;
    }

    public void setVolatility(String volatility) {
        this.volatility = volatility;
    }

    public String getChainIcon() {
        return chainIcon;
    }

    public void setChainIcon(String chainIcon) {
        this.chainIcon = chainIcon;
    }

    /**
     * Returns the raw flag; the setter accepts any int, not just the 1 and 0 named on the field.
     */
    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getExchange() {
        return exchange;
    }

    public void setExchange(int exchange) {
        this.exchange = exchange;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    /**
     * Joins all fields into one line, quoting strings and leaving ints bare; a null string prints
     * as 'null' in quotes, so a missing name and the literal text "null" look the same.
     */
    @Override
    public String toString() {
        return "CoinManageDB{" +
                "uniquelyIdentifies='" + uniquelyIdentifies + '\'' +
                ", name='" + name + '\'' +
                ", mainName='" + mainName + '\'' +
                ", chainName='" + chainName + '\'' +
                ", clientShowName='" + clientShowName + '\'' +
                ", appShowSymbol='" + appShowSymbol + '\'' +
                ", tokenName='" + tokenName + '\'' +
                ", coinFullName='" + coinFullName + '\'' +
                ", coinId=" + coinId +
                ", chainId=" + chainId +
                ", chainAdditional='" + chainAdditional + '\'' +
                ", icon='" + icon + '\'' +
                ", chainIcon='" + chainIcon + '\'' +
                ", tokenAddress='" + tokenAddress + '\'' +
                ", description='" + description + '\'' +
                ", isMainCoin=" + isMainCoin +
                ", isDefault=" + isDefault +
                ", isSelect=" + isSelect +
                ", balance='" + balance + '\'' +
                ", price='" + price + '\'' +
                ", amount='" + amount + '\'' +
                ", netType=" + netType +
                ", tokenFlag=" + tokenFlag +
                ", popular=" + popular +
                ", index=" + index +
                ", userId='" + userId + '\'' +
                ", volatility='" + volatility + '\'' +
                ", isShow=" + isShow +
                ", exchange=" + exchange +
                ", buy=" + buy +
'}';
    }
}
