/*
 * Submits a transfer order. It adds amount, token, destination address, gas fee, memo, type
 * category and pay password to the behavior inherited from ApiRequestAndBody. Bean gives the shape
 * of the order record in the reply.
 */
package com.obmevo.wallet.http.api;

import com.obmevo.wallet.http.netWidget.ApiRequestAndBody;

/**
 * 转账接口
 */
public class UllaTranferApi extends ApiRequestAndBody {

    /**
     * The request values are all strings, so amounts and fees keep the caller's exact text.
     */
    private String gasFee;
    private String toAddress;
    private String tokenId;
    private String amount;

    /**
     * Like the other setters here it returns void, so the request is filled with separate
     * statements.
     */
    public void setTypeCate(String typeCate) {
        this.typeCate = typeCate;
    }

    private String typeCate;
    private String memo;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }


    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }


    public void setGasFee(String gasFee) {
        this.gasFee = gasFee;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }


    private String payPassword;

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }


    @Override
    public String getApi() {
        return "exchange/orders/addOrders";
    }

    /**
     * Order record in the reply. Unlike the request, amount, actualQuantity, exchangeRate and
     * gasFee are doubles here, so the text sent above returns parsed as floating point. Missing
     * numeric fields read as 0, and missing strings stay null.
     */
    public static class Bean {
        private String chainId;
        private int tokenId;
        private String fromAddress;
        private String toAddress;
        private String toMemberId;
        private long id;
        private double amount;
        private double actualQuantity;
        private int txType;
        private double exchangeRate;
        private String orderNo;
        private int txStatus;
        private double gasFee;
        private int fromMemberId;
        private long updateTime;
        private String remark;
        private long createTime;
        private String txHash;
    }
}
