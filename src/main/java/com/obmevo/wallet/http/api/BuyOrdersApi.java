/*
 * Pages through a user's buy orders, filtered by status.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class BuyOrdersApi implements IRequestApi {

    public BuyOrdersApi setUid(int uid) {
        this.uid = uid;
        return this;
    }

    /**
     * page and limit have no defaults here, so leaving them unset sends 0.
     */
    public BuyOrdersApi setPage(int page){
        this.page = page;
        return this;
    }

    public BuyOrdersApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * orderStatus 0 returns all orders; 1, 2 and 3 select in-progress, completed and failed
     * orders, per the field comment.
     */
    public BuyOrdersApi setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
        return this;
    }

    /**
     * 用户ID
     */
    private int uid;

    private int page;

    private int limit;
    /**
     * 状态0全部 1进行中 2完成 3失败
     */
    private int orderStatus;
    @Override
    public String getApi() {
        return "exchange/ordersBuy/purchasePageList";
    }
}
