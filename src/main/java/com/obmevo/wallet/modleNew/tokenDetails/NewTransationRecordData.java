package com.obmevo.wallet.modleNew.tokenDetails;

import java.io.Serializable;

/**
 * One transfer record of a token: txType 1 transfer in, 2 internal transfer out, 3 cross-chain,
 * 4 external withdrawal. updateTime is in seconds. Filled from JSON by Gson.
 */
public class NewTransationRecordData implements Serializable {

    private int txType;
    private String fromMemberId;
    private String toAddress;
    private String tokenName;
    private String tokenIcon;
    private double actualQuantity;
    private long updateTime;

    public int getTxType() {
        return txType;
    }

    public String getFromMemberId() {
        return fromMemberId;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getTokenName() {
        return tokenName;
    }

    public String getTokenIcon() {
        return tokenIcon;
    }

    public double getActualQuantity() {
        return actualQuantity;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
