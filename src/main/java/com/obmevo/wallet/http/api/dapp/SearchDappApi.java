/*
 * Searches dapps by name, with paging controlled by limit and page.
 */
package com.obmevo.wallet.http.api.dapp;

import com.hjq.http.config.IRequestApi;

public class SearchDappApi implements IRequestApi {
    @Override
    public String getApi() {
        return "dapp/dappSearch/searchDapp";
    }

    /**
     * None of the three has an initialiser: limit and page are 0, and name is null, unless their
     * setters run.
     */
    private int limit;
    private String name;
    private int page;

    public SearchDappApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public SearchDappApi setName(String name) {
        this.name = name;
        return this;
    }

    public SearchDappApi setPage(int page) {
        this.page = page;
        return this;
    }
}
