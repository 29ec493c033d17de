/*
 * Asks "exchange/market/mfcTop" for market data as a JSON request. The request has no fields of
 * its own.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GetExchangeRateApi implements IRequestApi, IRequestType {

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "exchange/market/mfcTop";
    }
}
