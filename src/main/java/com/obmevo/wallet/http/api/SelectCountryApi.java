/*
 * Fetches the country list in the requested language.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取国家列表
 */
public class SelectCountryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "member/countries/list";
    }
    private String language;

    public SelectCountryApi setLanguage(String language) {
        this.language = language;
        return this;
    }

}
