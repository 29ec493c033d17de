/*
 * Requests one page of basic dapp information for a single chain, sending chain, page and pageSize
 * as parameters.
 */
package com.obmevo.wallet.http.api.dapp;

import com.hjq.http.config.IRequestApi;

public class GetBasicInfomationByChainApi implements IRequestApi {
    @Override
    public String getApi() {
        return "dapp/basic/getBasicInfomationByChain";
    }

    private String chain;
    /**
     * Int fields default to 0, so page and pageSize are sent as 0 unless their setters run.
     */
    private int page;
    private int pageSize;

    public GetBasicInfomationByChainApi setChain(String chain) {
        this.chain = chain;
        return this;
    }

    public GetBasicInfomationByChainApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetBasicInfomationByChainApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
