/*
 * Describes a K-line data request that names its own host and asks for a JSON body, unlike the
 * other market requests here; interval, desc and api_key are fixed at construction and have no
 * setters.
 */
package com.obmevo.wallet.http.api.market;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * des:bee K line
 */
public class GetBeeKlineApi implements IRequestApi, IRequestServer, IRequestType {
    private String interval;
    private String desc;
    private String api_key;

    public GetBeeKlineApi(String interval, String desc) {
        this.interval = interval;
        this.desc = desc;
        this.api_key = "YOUR_API_KEY";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "api/v3/kline";
    }

    @Override
    public String getHost() {
        return "https://data.mifengcha.com/";
    }
}
