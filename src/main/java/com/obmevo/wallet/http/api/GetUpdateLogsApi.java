/*
 * Describes an update-log request carrying only a language string, set through a chained setter.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetUpdateLogsApi implements IRequestApi {

    private String language;

    /**
     * Returns this so it can be chained on construction.
     */
    public GetUpdateLogsApi setLanguage(String language){
        this.language=language;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/tExchange/updateLog ";
    }
}
