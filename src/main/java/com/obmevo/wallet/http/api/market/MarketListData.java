/*
 * Holds one row of market price data: the coin's identity (slug, symbol, symbols, icon), a
 * collection marker, the current price and volumes, and high, low and change figures, both
 * unsuffixed and for one-week, one-month and all-time ranges. Each field has a plain getter and
 * setter with no checks or conversion, so unset numbers read as 0 and unset strings as null.
 */
package com.obmevo.wallet.http.api.market;

public class MarketListData {
    private String slug;
    private String icon;
    /**
     * Kept as text rather than a boolean, so callers compare its string value; it is null when
     * nothing was set.
     */
    private String isCollection;
    private String symbol;
    private String symbols;  //货币名
    /**
     * Stored as a plain long, with no unit conversion or date handling in this class.
     */
    private long timestamp;
    private double close;  //close表示现价
    private double priceBtc;  //以btc计算的价格，
    private double volume;  //volume:24小时成交量
    private double volumeUsd;  //以usd计算的成交量
    private double reportedVolume;
    /**
     * Reported volume is a double but its USD form is a long, so the USD figure holds only whole
     * numbers, e.g. 1234 rather than 1234.56.
     */
    private long reportedVolumeUsd;
    /**
     * Stored as a long whole number, like reportedVolumeUsd, while volumeUsd beside it is a
     * double.
     */
    private long marketCapUsd;  //流通市值
    private double increase;
    private double high;
    private double low;
    /**
     * The 1w and 1m groups each pair a price change with that period's high and low, matching the
     * unsuffixed increase, high and low trio above.
     */
    private double priceChange1w;
    private double highPrice1w;
    private double lowPrice1w;
    private double priceChange1m;
    private double highPrice1m;
    private double lowPrice1m;
    /**
     * The all-time extremes are stored on their own; no field records when they occurred.
     */
    private double highPriceAll;
    private double lowPriceAll;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }


    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbols() {
        return symbols;
    }

    public void setSymbols(String symbols) {
        this.symbols = symbols;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public double getPriceBtc() {
        return priceBtc;
    }

    public void setPriceBtc(double priceBtc) {
        this.priceBtc = priceBtc;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getVolumeUsd() {
        return volumeUsd;
    }

    public void setVolumeUsd(double volumeUsd) {
        this.volumeUsd = volumeUsd;
    }

    public double getReportedVolume() {
        return reportedVolume;
    }

    public void setReportedVolume(double reportedVolume) {
        this.reportedVolume = reportedVolume;
    }

    public long getReportedVolumeUsd() {
        return reportedVolumeUsd;
    }

    /**
     * Takes a long, so a caller holding a double must convert it first, which drops any fraction.
     */
    public void setReportedVolumeUsd(long reportedVolumeUsd) {
        this.reportedVolumeUsd = reportedVolumeUsd;
    }

    public long getMarketCapUsd() {
        return marketCapUsd;
    }

    public void setMarketCapUsd(long marketCapUsd) {
        this.marketCapUsd = marketCapUsd;
    }

    public double getIncrease() {
        return increase;
    }

    public void setIncrease(double increase) {
        this.increase = increase;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getPriceChange1w() {
        return priceChange1w;
    }

    public void setPriceChange1w(double priceChange1w) {
        this.priceChange1w = priceChange1w;
    }

    public double getHighPrice1w() {
        return highPrice1w;
    }

    public void setHighPrice1w(double highPrice1w) {
        this.highPrice1w = highPrice1w;
    }

    public double getLowPrice1w() {
        return lowPrice1w;
    }

    public void setLowPrice1w(double lowPrice1w) {
        this.lowPrice1w = lowPrice1w;
    }

    public double getPriceChange1m() {
        return priceChange1m;
    }

    public void setPriceChange1m(double priceChange1m) {
        this.priceChange1m = priceChange1m;
    }

    public double getHighPrice1m() {
        return highPrice1m;
    }

    public void setHighPrice1m(double highPrice1m) {
        this.highPrice1m = highPrice1m;
    }

    public double getLowPrice1m() {
        return lowPrice1m;
    }

    public void setLowPrice1m(double lowPrice1m) {
        this.lowPrice1m = lowPrice1m;
    }

    public double getHighPriceAll() {
        return highPriceAll;
    }

    public void setHighPriceAll(double highPriceAll) {
        this.highPriceAll = highPriceAll;
    }

    public double getLowPriceAll() {
        return lowPriceAll;
    }

    public void setLowPriceAll(double lowPriceAll) {
        this.lowPriceAll = lowPriceAll;
    }


}
