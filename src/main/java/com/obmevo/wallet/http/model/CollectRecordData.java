/*
 * Plain bean for the detail of one transfer, plus one helper that turns its state code into
 * display text. The amount, gas fee and both addresses are kept as the server's text.
 * getConfirmStateStr reads the current confirmState and looks up a string resource through the
 * given Context, so the label follows that Context's locale.
 */
package com.obmevo.wallet.http.model;

import android.content.Context;
import com.obmevo.wallet.R;

/**
 * Detail of one received or sent transfer. createTime is in milliseconds; confirmState 0
 * waiting, 1 in progress, 2 successful, anything else failed.
 */
public class CollectRecordData {
    private String amount;
    private String tokenName;
    /**
     * Milliseconds, so the value can go to new Date(createTime) without scaling, unlike BSData's
     * createTime in seconds.
     */
    private long createTime;
    private int confirmState;
    private String gasFee;
    private String fromAddress;
    private String toAddress;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getConfirmState() {
        return confirmState;
    }

    public void setConfirmState(int confirmState) {
        this.confirmState = confirmState;
    }

    public String getGasFee() {
        return gasFee;
    }

    public void setGasFee(String gasFee) {
        this.gasFee = gasFee;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    /**
     * The confirmState as the text the transfer screens show for it.
     */
    public String getConfirmStateStr(Context context) {
        // Only 0, 1 and 2 have their own text. Any other value falls to the failed text, so a code
        // such as 3 or -1 shows as failed.
        switch (confirmState) {
            case 0:
                return context.getString(R.string.str_wait_transfer_ing);
            case 1:
                return context.getString(R.string.str_transfer_ing);
            case 2:
                return context.getString(R.string.str_transfer_successful);
            default:
                return context.getString(R.string.str_transfer_fail);
        }
    }
}
