/*
 * Describes the help-center request. getApi supplies the fixed path, and setLanguage fills the one
 * parameter before the object goes to the HTTP library.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetHelpCenterDatasApi implements IRequestApi {

    private String language;

    /**
     * Returns this so the call can be chained directly after construction.
     */
    public  GetHelpCenterDatasApi setLanguage(String language){
        this.language=language;
        return this;
    }
    @Override
    public String getApi() {
        return "exchange/tExchange/helpCenter";
    }
}
