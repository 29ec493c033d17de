/*
 * Builds a market-history request for any period and symbol. The constructor takes both, getApi
 * splices them into the query string, getHost names the external API host, and getType selects a
 * JSON body.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class GetQuotoKLineApi implements IRequestApi, IRequestServer,IRequestType {

    private String period;
    private String symbol;

    public GetQuotoKLineApi(String period, String symbol) {
        this.period = period;
        this.symbol = symbol;
    }

    @Override
    public String getApi() {
        // No encoding is applied: period "1day" and symbol "btcusdt" yield
        // market/history/kline?period=1day&symbol=btcusdt, and a null argument appears as the text
        // null.
        return "market/history/kline?period="+this.period+"&symbol="+this.symbol;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getHost() {
        // The empty-string prefix leaves the host text unchanged.
        return "" +"https://api.huobi.pro/" ;
    }
}
