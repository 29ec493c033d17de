package com.obmevo.wallet.http.api.dapp;

import com.obmevo.wallet.http.model.DappData;

import java.util.List;

/**
 * One page of DApps, as returned by getBasicInfomationByChain and getBasicInfomationByCategories.
 * totalPage is the number of pages for the requested pageSize.
 */
public class DappResult {
    private int totalPage;
    private List<DappData> list;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<DappData> getList() {
        return list;
    }

    public void setList(List<DappData> list) {
        this.list = list;
    }
}
