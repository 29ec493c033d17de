/*
 * Builds the exchange withdrawal request. The caller fills the payment password, token id,
 * destination address, amount and gas fee through one of the two setBody overloads, and may also
 * set a target member and an order type. The request then goes to the "exchange/addWithdraw" path.
 * orderType starts at 4, so a caller that never calls setOrderType sends 4. The nested Data class
 * describes one withdrawal order as the response returns it, including its order number, hash,
 * addresses, amounts and confirmation state.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 交易所转账
 */
public final class ExchangeAddWithDraw implements IRequestApi {
    private String payPassword;
    /**
     * toMemberId stays 0 unless the six-argument setBody or setToMemberId sets it, because an int
     * field defaults to 0.
     */
    private int toMemberId;
    private int tokenId;
    private String toAddress;
    /**
     * amount and gasFee are boxed Double, so they stay null until a setBody overload runs, unlike
     * the int fields, which read 0.
     */
    private Double amount;
    /**
     * Neither setBody overload touches this default; only setOrderType replaces it.
     */
    private int orderType=4;
    private Double gasFee;


    /**
     * The five-argument form leaves toMemberId as it was, which is 0 on a fresh object. An id set
     * earlier through setToMemberId therefore survives this call.
     */
    public ExchangeAddWithDraw setBody(String payPassword,int tokenId,String toAddress,Double amount,Double gasFee){
        this.payPassword=payPassword;
        this.tokenId=tokenId;
        this.toAddress=toAddress;
        this.amount=amount;
        this.gasFee=gasFee;
        return this;
    }

    /**
     * Same as the five-argument form, but it also sets toMemberId. If setToMemberId is called
     * afterwards, it overwrites this id, so the last call wins.
     */
    public ExchangeAddWithDraw setBody(String payPassword,int tokenId,String toAddress,Double amount,Double gasFee,int toMemberId){
        this.payPassword=payPassword;
        this.tokenId=tokenId;
        this.toAddress=toAddress;
        this.amount=amount;
        this.gasFee=gasFee;
        this.toMemberId=toMemberId;
        return this;
    }

    /**
     * Like every setter on this request, it returns this, so calls can be chained before the
     * request is sent.
     */
    public ExchangeAddWithDraw setToMemberId(int toMemberId) {
        this.toMemberId = toMemberId;
        return this;
    }

    public ExchangeAddWithDraw setOrderType(int orderType) {
        this.orderType = orderType;
        return this;
    }

    public int getToMemberId() {
        return toMemberId;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public int getTokenId() {
        return tokenId;
    }

    public String getToAddress() {
        return toAddress;
    }

    public Double getAmount() {
        return amount;
    }

    public Double getGasFee() {
        return gasFee;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * This is a relative path. The class does not implement IRequestHost, so the library resolves
     * the path against its globally configured host.
     */
    @Override
    public String getApi() {
        return "exchange/addWithdraw";
    }


    /**
     * Holds one withdrawal order from the response. Amounts here are primitive double, so a
     * missing amount reads 0.0 rather than null as it would on the request side.
     */
    public static class Data {

        private int id;
        private String orderNo;
        /**
         * Typed as Object, so callers must check its runtime type before using it as an id.
         */
        private Object fromMemberId;
        /**
         * This is a long, while the request side holds toMemberId as an int.
         */
        private long toMemberId;
        private int tokenId;
        private String hashCode;
        private String fromAddress;
        private String toAddress;
        private double amount;
        private double gasFee;
        private int typeCate;
        private int orderType;
        private int confirmState;
        private long createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public Object getFromMemberId() {
            return fromMemberId;
        }

        public void setFromMemberId(Object fromMemberId) {
            this.fromMemberId = fromMemberId;
        }

        public long getToMemberId() {
            return toMemberId;
        }

        public void setToMemberId(long toMemberId) {
            this.toMemberId = toMemberId;
        }

        public int getTokenId() {
            return tokenId;
        }

        public void setTokenId(int tokenId) {
            this.tokenId = tokenId;
        }

        public String getHashCode() {
            return hashCode;
        }

        public void setHashCode(String hashCode) {
            this.hashCode = hashCode;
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

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getGasFee() {
            return gasFee;
        }

        public void setGasFee(double gasFee) {
            this.gasFee = gasFee;
        }

        public int getTypeCate() {
            return typeCate;
        }

        public void setTypeCate(int typeCate) {
            this.typeCate = typeCate;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public int getConfirmState() {
            return confirmState;
        }

        public void setConfirmState(int confirmState) {
            this.confirmState = confirmState;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
