/*
 * Asks the payment host for fee estimates from all channels at once. The request describes a fiat
 * currency, a receiving address, a network, a symbol, amounts and a fiat2Token direction flag.
 * getHost sends the request to PayHttpServerHost.PAY_RELEASE_HOST instead of the app's default
 * server. The ulla field travels as an HTTP header, while the other fields are request parameters.
 * The inner Channel class holds one channel's estimate: its name, identifier, icon, amount,
 * conversion price and per-purchase limits, all kept as strings.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

public class GetChannelsApi implements IRequestApi, IRequestHost {
    private String sourceFiatCurrency; //法币名称
    private String address; //收款地址
    private String net; //网络
    private String symbol; //币种
    /**
     * sourceValue and value are independent fields with separate setters, and setting one leaves
     * the other untouched.
     */
    private String sourceValue;
    @HttpHeader
    private String ulla;
    /**
     * A primitive boolean, so an unset flag reads false, never null.
     */
    private boolean fiat2Token;
    private String value;

    public GetChannelsApi setSourceFiatCurrency(String sourceFiatCurrency) {
        this.sourceFiatCurrency = sourceFiatCurrency;
        return this;
    }

    public GetChannelsApi setSourceValue(String sourceValue) {
        this.sourceValue = sourceValue;
        return this;
    }

    public GetChannelsApi setUlla(String ulla) {
        this.ulla = ulla;
        return this;
    }

    public GetChannelsApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public GetChannelsApi setFiat2Token(boolean fiat2Token) {
        this.fiat2Token = fiat2Token;
        return this;
    }

    public GetChannelsApi setNet(String net) {
        this.net = net;
        return this;
    }

    public GetChannelsApi setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public GetChannelsApi setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public String getHost() {
        return PayHttpServerHost.PAY_RELEASE_HOST;
    }

    @Override
    public String getApi() {
        return "ulla-order/payEstimate/allChannelEstimateFee";
    }

    /**
     * Declared without static, so each Channel instance belongs to an enclosing GetChannelsApi
     * instance.
     */
    public class Channel {

        private String channelName;
        private String channelIdent;
        private String channelIcon;
        private String amount;
        private String conversionPrice;
        /**
         * The minimum and maximum per purchase are strings, so any numeric comparison needs them
         * parsed first.
         */
        private String buyEachTimeMin;
        private String buyEachTimeMax;

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getChannelIdent() {
            return channelIdent;
        }

        public void setChannelIdent(String channelIdent) {
            this.channelIdent = channelIdent;
        }

        public String getChannelIcon() {
            return channelIcon;
        }

        public void setChannelIcon(String channelIcon) {
            this.channelIcon = channelIcon;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getConversionPrice() {
            return conversionPrice;
        }

        public void setConversionPrice(String conversionPrice) {
            this.conversionPrice = conversionPrice;
        }

        public String getBuyEachTimeMin() {
            return buyEachTimeMin;
        }

        public void setBuyEachTimeMin(String buyEachTimeMin) {
            this.buyEachTimeMin = buyEachTimeMin;
        }

        public String getBuyEachTimeMax() {
            return buyEachTimeMax;
        }

        public void setBuyEachTimeMax(String buyEachTimeMax) {
            this.buyEachTimeMax = buyEachTimeMax;
        }
    }


}
