/*
 * Requests dapps in one category, one page at a time, from the categories info path.
 */
package com.obmevo.wallet.http.api.dapp;

import com.hjq.http.config.IRequestApi;

public class GetClassifyInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "dapp/basic/getBasicInfomationByCategories";
    }

    /**
     * Starts at page 1 with 20 items per page; categories stays null until setCategories is
     * called.
     */
    private int page = 1;
    private String categories ;
    private int pageSize = 20;

    /**
     * Overrides the default page of 1.
     */
    public GetClassifyInfoApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetClassifyInfoApi setCategories(String categories) {
        this.categories = categories;
        return this;
    }

    public GetClassifyInfoApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
