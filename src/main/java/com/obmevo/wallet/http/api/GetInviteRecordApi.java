/*
 * Builds a paged, time-filtered invite-record query. Each setter stores one field and returns
 * this, so a caller chains them before handing the object to the HTTP library, which takes the
 * path from getApi.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetInviteRecordApi  implements IRequestApi {

    private String uid;
    /**
     * page and limit default to 0 when their setters are not called.
     */
    private int page;
    private int limit;
    /**
     * beginTime and endTime are primitive longs, so an unset bound stays 0 rather than null.
     */
    private long beginTime;
    private long endTime;

    public GetInviteRecordApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public GetInviteRecordApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GetInviteRecordApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GetInviteRecordApi setBeginTime(long beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public GetInviteRecordApi setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }


    @Override
    public String getApi() {
        return "member/getInviterPageBySearch";
    }
}
