/*
 * Holds one cached token transfer as a LitePal row and converts the two kinds of value the table
 * cannot store directly. diff goes in and out as a BigDecimal but is held as decimal text. The
 * from and to address lists go in and out as List<String> but are held as one comma-joined string.
 * Both address fields share the private join and split helpers, so they follow the same rules.
 * Every other property is a plain field with a getter and setter and no checks.
 */
package com.obmevo.wallet.litpal.db;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * @ClassName:TransData
 * @Description: cached token transfer record, one row per txHash, read back for a symbol, net,
 * user and wallet address when the token details screen opens. diff and the address lists have
 * no column type of their own: diff is kept as its plain decimal text and each address list as
 * its addresses joined with ",".
 */
public class TransData extends LitePalSupport {

    //区块日期，列表按它分组
    private String blockDate;
    private Integer blockHeight;
    /**
     * A primitive long, so an unset block time reads 0, while blockHeight, coinType and type are
     * Integer and can read null.
     */
    private long blockTime;
    //交易哈希，每笔交易一行
    private String txHash;
    private String contractAddress;
    private Integer coinType;
    private Integer type;
    private String remark;
    private String transactionFee;
    private int transactionStatus;
    private String coinPrice;
    private String exchangeRate;
    private String unit;
    private String symbol;
    private String net;
    //钱包用户唯一标识
    private String uid;
    private String walletAddress;
    //金额变化，BigDecimal 的文本
    private String diff;
    //付款地址，逗号分隔
    private String fromAddr;
    //收款地址，逗号分隔
    private String toAddr;

    public String getBlockDate() {
        return blockDate;
    }

    public void setBlockDate(String blockDate) {
        this.blockDate = blockDate;
    }

    public Integer getBlockHeight() {
        return blockHeight;
    }

    public void setBlockHeight(Integer blockHeight) {
        this.blockHeight = blockHeight;
    }

    public long getBlockTime() {
        return blockTime;
    }

    public void setBlockTime(long blockTime) {
        this.blockTime = blockTime;
    }

    public String getTxHash() {
        return txHash;
    }

    public void setTxHash(String txHash) {
        this.txHash = txHash;
    }

    public String getContractAddress() {
        return contractAddress;
    }

    public void setContractAddress(String contractAddress) {
        this.contractAddress = contractAddress;
    }

    public Integer getCoinType() {
        return coinType;
    }

    public void setCoinType(Integer coinType) {
        this.coinType = coinType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTransactionFee() {
        return transactionFee;
    }

    public void setTransactionFee(String transactionFee) {
        this.transactionFee = transactionFee;
    }

    public int getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(int transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getCoinPrice() {
        return coinPrice;
    }

    public void setCoinPrice(String coinPrice) {
        this.coinPrice = coinPrice;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWalletAddress() {
        return walletAddress;
    }

    public void setWalletAddress(String walletAddress) {
        this.walletAddress = walletAddress;
    }

    /**
     * Parses the stored text into a new BigDecimal on each call; null stays null, and text that is
     * not a decimal number makes the constructor throw NumberFormatException.
     */
    public BigDecimal getDiff() {
        return diff == null ? null : new BigDecimal(diff);
    }

    /**
     * toPlainString keeps the text free of exponents, so the value reads back equal but its scale
     * can change: new BigDecimal("1E+3") is stored as "1000" and returns with scale 0, which
     * compareTo treats as equal and equals does not.
     */
    public void setDiff(BigDecimal diff) {
        this.diff = diff == null ? null : diff.toPlainString();
    }

    /**
     * Returns a fresh mutable list on each call, so editing it does not change the row until the
     * list is passed back to setFromAddr.
     */
    public List<String> getFromAddr() {
        return split(fromAddr);
    }

    public void setFromAddr(List<String> fromAddr) {
        this.fromAddr = join(fromAddr);
    }

    public List<String> getToAddr() {
        return split(toAddr);
    }

    public void setToAddr(List<String> toAddr) {
        this.toAddr = join(toAddr);
    }

    /**
     * String.join puts a comma between elements and none at the ends, so ["a","b"] becomes "a,b"
     * and an empty list becomes "". Null stays null, so an unset column stays distinct from an
     * empty one.
     */
    private static String join(List<String> list) {
        return list == null ? null : String.join(",", list);
    }

    /**
     * The inverse of join, with one rule: an address must not contain a comma, or it reads back as
     * two addresses.
     */
    private static List<String> split(String text) {
        if (text == null) {
            return null;
        }
        // The empty string is handled first because "".split(",") yields one empty element; here
        // it gives an empty list, so an empty list round-trips. String.split also drops trailing
        // empty parts, so "a," reads back as ["a"], and a list holding only "" reads back empty.
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split(",")));
    }
}
