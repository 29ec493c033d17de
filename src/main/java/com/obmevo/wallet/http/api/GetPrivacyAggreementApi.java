/*
 * Describes an agreement-text request selected by an int type and a language string, both set
 * through chained setters before getApi supplies the path.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetPrivacyAggreementApi implements IRequestApi {

    /**
     * Left at 0 when setType is not called, while language stays null.
     */
    private int type;
    private String language;

    public GetPrivacyAggreementApi setType(int type) {
        this.type = type;
        return this;
    }

    public GetPrivacyAggreementApi setLanguage(String language) {
        this.language = language;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/tExchange/agreement";
    }
}
