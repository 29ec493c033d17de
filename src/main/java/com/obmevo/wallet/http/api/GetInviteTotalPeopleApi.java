/*
 * Holds the uid and optional time window for an invite-count query. Setters chain by returning
 * this, and getApi gives the fixed path.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetInviteTotalPeopleApi implements IRequestApi {

    private String uid;
    /**
     * Unset bounds stay 0 because these are primitive longs, unlike the boxed Long bounds used by
     * the transfer, token and withdraw record queries.
     */
    private long beginTime;
    private long endTime;

    public GetInviteTotalPeopleApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public GetInviteTotalPeopleApi setBeginTime(long beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public GetInviteTotalPeopleApi  setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    @Override
    public String getApi() {
        return "member/getInviterCount";
    }
}
