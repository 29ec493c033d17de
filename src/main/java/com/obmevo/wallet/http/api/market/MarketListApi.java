/*
 * Describes a paged coin price list request; setChang sets the change-based sort field, and pageNo
 * and pageSize stay 0 unless set, because Java int fields default to zero.
 */
package com.obmevo.wallet.http.api.market;

import com.hjq.http.config.IRequestApi;

/**
 * des:货币列表
 */
public class MarketListApi implements IRequestApi {

    private String change;  //排序方法（涨跌幅）
    private int pageNo;  //分页页号
    private int pageSize; //每页展示的条数

    public MarketListApi setChang(String change) {
        this.change = change;
        return this;
    }

    public MarketListApi setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public MarketListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/market/mfcPrice";
    }

}
