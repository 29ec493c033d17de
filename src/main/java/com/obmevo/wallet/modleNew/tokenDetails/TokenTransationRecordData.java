/*
 * Holds one transaction record. It is Serializable so it can travel as an intent extra, as
 * H5TransationDetailActivity reads it. Several getters stand in defaults for missing values: "0"
 * for empty price, value and fee, "" for an empty exchange rate, -1 for a null type, and an empty
 * list for null address lists. getFromAddressStr and getToAddressStr pick one address from those
 * lists relative to a given wallet address. toString leaves out coinPrice, coinValue and
 * transferIndex.
 */
package com.obmevo.wallet.modleNew.tokenDetails;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TokenTransationRecordData implements Serializable {


    /**
     * Boxed, so it can be null; the getter returns it as is.
     */
    private Integer blockHeight;
    private long blockTime;
    private String txHash;
    private BigDecimal diff;
    private String contractAddress;
    private Integer coinType;
    private List<String> fromAddr;
    private List<String> toAddr;
    /**
     * Read through getType, which maps null to -1.
     */
    private Integer type;
    private String remark;
    private String transactionFee;
    /**
     * A primitive, so it is 0 when never set.
     */
    private int transactionStatus;
    private String coinPrice;
    private String coinValue;
    private String exchangeRate;
    private String unit;
    private String symbol;
    private String net;
    /**
     * Sent to the transaction details page as the transferIndex URL parameter.
     */
    private String transferIndex;

    public void setTransferIndex(String transferIndex) {
        this.transferIndex = transferIndex;
    }

    public String getTransferIndex() {
        return transferIndex;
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

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getExchangeRate() {
        // Null or empty both become "", so callers never get null.
        if (TextUtils.isEmpty(exchangeRate)) {
            return "";
        }
        return exchangeRate;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setTransactionStatus(int transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getCoinPrice() {
        // Null or empty becomes "0"; any other text is returned unchecked.
        if (TextUtils.isEmpty(coinPrice)) {
            return "0";
        }
        return coinPrice;
    }

    public void setCoinPrice(String coinPrice) {
        this.coinPrice = coinPrice;
    }

    public String getCoinValue() {
        if (TextUtils.isEmpty(coinValue)) {
            return "0";
        }
        return coinValue;
    }

    public void setCoinValue(String coinValue) {
        this.coinValue = coinValue;
    }

    public int getTransactionStatus() {
        return transactionStatus;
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

    public BigDecimal getDiff() {
        return diff;
    }

    public void setDiff(BigDecimal diff) {
        this.diff = diff;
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

    public List<String> getFromAddr() {
        // The empty list is created on every call and never stored, so adding to it leaves the
        // record unchanged; getToAddr stores its list instead.
        if (fromAddr == null) {
            return new ArrayList<>();
        }
        return fromAddr;
    }

    // First sender address that differs from the wallet's, otherwise the first one
    public String getFromAddressStr(String walletAddress) {
        List<String> addr = getFromAddr();
        // Compared ignoring case. With wallet "a": ["A","B"] gives "B", ["A"] gives "A", and an
        // empty list gives "".
        if (addr.size() > 0) {

            String from = addr.get(0);
            for (String value : addr) {
                if (!walletAddress.equalsIgnoreCase(value)) {
                    return value;
                }
            }
            return from;
        }

        return "";
    }


    public void setFromAddr(List<String> fromAddr) {
        this.fromAddr = fromAddr;
    }

    public List<String> getToAddr() {
        if (toAddr == null) {
            // Stored on the record, so later additions to the returned list are kept.
            toAddr = new ArrayList<>();
        }
        return toAddr;
    }

    public String getToAddressStr(String walletAddress) {
        List<String> addr = getToAddr();
        // The loop keeps overwriting, so the result is the last address that differs from the
        // wallet address, ignoring case. If every address matches, the result is the first one.
        // With wallet "a": ["X","A","Y"] gives "Y", ["A"] gives "A", and an empty list gives "".
        if (addr.size() > 0) {

            String from = addr.get(0);
            for (String value : addr) {
                if (walletAddress.equalsIgnoreCase(value)) {
                    continue;
                }
                from = value;
            }
            return from;
        }
        return "";
    }

    public void setToAddr(List<String> toAddr) {
        this.toAddr = toAddr;
    }

    public Integer getType() {
        // A null type becomes -1, which matches neither 3 nor 4 in H5TransationDetailActivity.
        if (type == null) {
            return -1;
        }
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
        // Null or empty becomes "0"; other text is returned as stored.
        if (TextUtils.isEmpty(transactionFee)) {
            return "0";
        }


        return transactionFee;
    }

    public void setTransactionFee(String transactionFee) {
        this.transactionFee = transactionFee;
    }

    @Override
    public String toString() {
        return "TokenTransationRecordData{" +
                "blockHeight=" + blockHeight +
                ", blockTime=" + blockTime +
                ", txHash='" + txHash + '\'' +
                ", diff=" + diff +
                ", contractAddress='" + contractAddress + '\'' +
                ", coinType=" + coinType +
                ", fromAddr=" + fromAddr +
                ", toAddr=" + toAddr +
                ", type=" + type +
                ", transactionStatus=" + transactionStatus +
                ", remark='" + remark + '\'' +
                ", transactionFee='" + transactionFee + '\'' +
                ", exchangeRate='" + exchangeRate + '\'' +
                ", unit='" + unit + '\'' +
                ", symbol='" + symbol + '\'' +
                ", net='" + net + '\'' +
                '}';
    }
}
