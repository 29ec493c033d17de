/*
 * Holds one coin entry of a wallet as a LitePal row and also serves as a Comparator that orders
 * coins by numeric balance. Balance, price and amount live as text; getBalanceDouble turns balance
 * into a double for that ordering, and getWalletOnlyAddress takes the second dash-separated part
 * of walletAddress. getVolatility writes "0" back into its field when empty, while the chain-net
 * accessors return fixed values with no field behind them.
 */
package com.obmevo.wallet.litpal.db;

import android.text.TextUtils;

import java.util.Comparator;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * @ClassName:NewCoinDB
 * @Description:
 */
public class NewCoinDB extends LitePalSupport implements Comparator<NewCoinDB> {

    private String chainName;
    private int    chainId;
    private String coinName; //币名
    private int    coinId; //币总ID
    //运营商取的币名
    private String clientShowName;
    //app展示币名
    private String appShowSymbol;
    //唯一行的拼接
    private String uniquelyIdentifies;
    //主链币名，用于区分usdt，usdt属于多个不同链
    private String mainCoinName;
    //是否为默认显示
    private int isDefault;
    // 是否为隐藏；1为不隐藏，0隐藏
    private int isShow;
//0：非交易所支持的代币。
    //1：交易所支持的链币。
    //2：交易所支持的 Token。
    private int exchange;

    //是否支持买币 0不支持买币，1支持买币
    private int buy;

    public String getAppShowSymbol() {
        return appShowSymbol;
    }

    public void setAppShowSymbol(String appShowSymbol) {
        this.appShowSymbol = appShowSymbol;
    }

    public String getUniquelyIdentifies() {
        return uniquelyIdentifies;
    }

    public void setUniquelyIdentifies(String uniquelyIdentifies) {
        this.uniquelyIdentifies = uniquelyIdentifies;
    }

    /**
     * Column default "0" but no nullable = false, so unlike CoinManageDB a null can still be
     * stored in amount, price and balance.
     */
    @Column(defaultValue = "0")
    private String  amount;
    @Column(defaultValue = "0")
    private String  price;
    @Column(defaultValue = "0")
    private String  balance;


    //币图标
    private String icon;

    //   代币合约地址
    @Column()
    private String tokenAddress;

    private String description;

    /**
     * Read as dash-joined text; getWalletOnlyAddress returns its second segment.
     */
    private String walletAddress;

    private int decimals;

    private int id;
    //代币类型；0原生，1erc20
    private int tokenFlag;
    //是否为热门代币

    private int popular;

    /**
     * The only field that links a row to a wallet user.
     */
    private String userId;

    private String volatility;

    public String getChainName() {
        return chainName;
    }

    public void setChainName(String chainName) {
        this.chainName = chainName;
    }

    public int getChainId() {
        return chainId;
    }

    public void setChainId(int chainId) {
        this.chainId = chainId;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public int getCoinId() {
        return coinId;
    }

    public void setCoinId(int coinId) {
        this.coinId = coinId;
    }

    public String getTokenAddress() {
        return tokenAddress;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }



    public String getBalance() {
        return balance;
    }

    /**
     * Parses balance for sorting: null or empty gives 0, while text that is not a plain number,
     * such as "1,5", makes Double.parseDouble throw NumberFormatException.
     */
    public double getBalanceDouble() {
        if (TextUtils.isEmpty(balance)) {
            return  0;
        }
        return Double.parseDouble(balance);
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPopular() {
        return popular;
    }

    public void setPopular(int popular) {
        this.popular = popular;
    }



    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWalletAddress() {
        return walletAddress;
    }

    /**
     * Splits on '-' and returns element 1: "main-0xab" gives "0xab", "a-b-c" gives "b", and a
     * value with no dash gives "". Null or empty input returns "" before any split.
     */
    public String getWalletOnlyAddress() {
        if (TextUtils.isEmpty(walletAddress)) {
            return "";
        }
        String[] strings = walletAddress.split("-");
        return strings.length > 1 ? strings[1] : "";
    }

    public void setWalletAddress(String walletAddress) {
        this.walletAddress = walletAddress;
    }

    public int getDecimals() {
        return decimals;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setClientShowName(String clientShowName) {
        this.clientShowName = clientShowName;
    }

    public String getClientShowName() {
        return clientShowName;
    }

    public void setTokenFlag(int tokenFlag) {
        this.tokenFlag = tokenFlag;
    }

    public int getTokenFlag() {
        return tokenFlag;
    }

    public String getMainCoinName() {
        return mainCoinName;
    }

    public void setMainCoinName(String name) {
        this.mainCoinName = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Replaces null or empty with "0" on the object itself, so the field stays "0" afterwards and
     * this getter never returns null or empty.
     */
    public String getVolatility() {
        if (TextUtils.isEmpty(volatility)) {
            volatility = "0";
        }
        return volatility;
    }

    public void setVolatility(String volatility) {
        this.volatility = volatility;
    }

    /**
     * Compares balance as numbers through getBalanceDouble, so a null or empty balance counts as
     * 0. The receiver object is not used.
     */
    @Override
    public int compare(NewCoinDB newCoinDB, NewCoinDB t1) {
        // Ascending order: balances "2" and "" compare as 2.0 against 0.0, giving a positive
        // result, so the empty balance sorts first; reverse the comparator for largest-first
        // lists.
        return Double.compare(newCoinDB.getBalanceDouble(), t1.getBalanceDouble());
    }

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
     * Always returns an empty string; no field backs it.
     */
    public String getChainNet() {
        return "";
    }

    /**
     * Always returns -1; no field backs it.
     */
    public int getChainNetId() {
        return -1;
    }
}
