/*
 * Describes a paged message-list query. Four chained setters fill the page number, page size,
 * sender id and category, and getApi gives the fixed path.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetMessageApi implements IRequestApi {

    /**
     * Both paging values are primitive ints and stay 0 if their setters are skipped.
     */
    private int pageNo;
    private int pageSize;
    /**
     * The same int sender-id type that GetUnreadMessage uses for its count query.
     */
    private int sendUserId;
    private String msgCategory;

    public GetMessageApi setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public GetMessageApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetMessageApi setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
        return this;
    }

    public GetMessageApi setMsgCategory(String msgCategory) {
        this.msgCategory = msgCategory;
        return this;
    }

    @Override
    public String getApi() {
        return "onesignal/message/list";
    }
}
