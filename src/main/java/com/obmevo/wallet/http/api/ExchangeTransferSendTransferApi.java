/*
 * Reports a transfer to "exchange/transfer/sendTransfer". It carries the amount, token id,
 * fromAdress, destination address, transfer type, sender member id and hash. Every field is a
 * String, so numeric values such as amount and tokenId travel exactly as the caller formats them.
 * Any field whose setter is skipped stays null.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public final class ExchangeTransferSendTransferApi implements IRequestApi {

    private String amount;
    private String tokenId;
    private String fromAdress;
    private String toAddress;
    private String transferType;
    private String fromMemberId;
    /**
     * This is a plain data field and is separate from Object.hashCode(), which this class leaves
     * as inherited.
     */
    private String hashCode;
    public ExchangeTransferSendTransferApi setToAddress(String toAddress){
        this.toAddress=toAddress;
        return this;
    }
    public ExchangeTransferSendTransferApi setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public ExchangeTransferSendTransferApi setTokenId(String tokenId) {
        this.tokenId = tokenId;
        return this;
    }

    public ExchangeTransferSendTransferApi setFromAdress(String fromAdress) {
        this.fromAdress = fromAdress;
        return this;
    }

    public ExchangeTransferSendTransferApi setTransferType(String transferType) {
        this.transferType = transferType;
        return this;
    }

    public ExchangeTransferSendTransferApi setFromMemberId(String fromMemberId) {
        this.fromMemberId = fromMemberId;
        return this;
    }

    public ExchangeTransferSendTransferApi setHashCode(String hashCode) {
        this.hashCode = hashCode;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/transfer/sendTransfer";
    }
}
