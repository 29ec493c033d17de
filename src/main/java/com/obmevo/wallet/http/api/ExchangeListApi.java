/*
 * Fetches the exchange list with no parameters. getHost returns this request's own host in place
 * of the app's default server.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

public class ExchangeListApi implements IRequestApi , IRequestHost {

    @Override
    public String getApi() {
        return "api/convert/getExchangeList ";
    }

    @Override
    public String getHost() {
        return "https://assets.example/";

    }


}
