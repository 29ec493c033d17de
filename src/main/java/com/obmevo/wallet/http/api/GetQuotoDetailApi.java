/*
 * Describes a fixed market-history request. getHost points at an external API host instead of the
 * app server, getApi carries a complete query string, and getType asks for a JSON body.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GetQuotoDetailApi implements IRequestApi, IRequestServer, IRequestType {
    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        // Period, size and symbol are hardcoded here, so this request always asks for the same
        // series; GetQuotoKLineApi builds them from constructor arguments instead.
        return "market/history/kline?period=1day&size=200&symbol=btcusdt";
    }

    @Override
    public String getHost() {
        return "https://api.huobi.pro/";
    }
}
