/*
 * Submits a buy order to the exchange service and describes the shape of its reply. Callers fill
 * the order fields through void setters, and the library sends them to
 * exchange/ordersBuy/addUllaOrder. The nested Result holds what comes back. Prices, amounts and
 * quantities are all strings, so no parsing or rounding happens on this side.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class AddBuyOrderApi implements IRequestApi {
    /**
     * 用户id
     */
    private String businessUserId;
    /**
     * channelIdent also appears in Result, so the request and the reply use the same identifier
     * name.
     */
    private String channelIdent;
    /**
     * 数量
     */
    private String conversionPrice;
    /**
     * 货币
     */
    private String currency;
    /**
     * 接收地址
     */
    private String deliverGoods;
    private String inputValue;
    /**
     * 通道id
     */
    private String businessId;
    /**
     * net names the chain network as a free string; nothing here checks it against a known list.
     */
    private String net;
    /**
     * 交易币种
     */
    private String symbol;
    /**
     * 发送地址
     */
    private String toAddress;
    /**
     * 总价格
     */
    private String tokenAmount;
    /**
     * 交易类型
     */
    private String type;
    /**
     *  总价格
     */
    private String value;
    /**
     * themeColorVal and localeId have no field comment and are sent with the order exactly as
     * given; nothing here checks their format.
     */
    private String themeColorVal;
    private String localeId;

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessUserId(String businessUserId) {
        this.businessUserId = businessUserId;
    }

    public void setChannelIdent(String channelIdent) {
        this.channelIdent = channelIdent;
    }

    public void setConversionPrice(String conversionPrice) {
        this.conversionPrice = conversionPrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeliverGoods(String deliverGoods) {
        this.deliverGoods = deliverGoods;
    }

    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public void setTokenAmount(String tokenAmount) {
        this.tokenAmount = tokenAmount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setThemeColorVal(String themeColorVal) {
        this.themeColorVal = themeColorVal;
    }

    public void setLocaleId(String localeId) {
        this.localeId = localeId;
    }
    @Override
    public String getApi() {
        return "exchange/ordersBuy/addUllaOrder";
    }

    /**
     * Holds the order reply: the order id, a channel identifier, and payment-related URLs and a
     * client secret, each exposed through a plain getter and setter.
     */
    public class Result {

        private String channelIdent;

        private String mercuryoUrl;
        private String orderId;
        private String stripeClientSecret;
        private String url;

        public String getMercuryoUrl() {
            return mercuryoUrl;
        }

        public void setMercuryoUrl(String mercuryoUrl) {
            this.mercuryoUrl = mercuryoUrl;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getStripeClientSecret() {
            return stripeClientSecret;
        }

        public void setStripeClientSecret(String stripeClientSecret) {
            this.stripeClientSecret = stripeClientSecret;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getChannelIdent() {
            return channelIdent;
        }

        public void setChannelIdent(String channelIdent) {
            this.channelIdent = channelIdent;
        }
    }
}
