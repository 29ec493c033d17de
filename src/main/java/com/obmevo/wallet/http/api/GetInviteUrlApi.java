/*
 * Describes the invite-link request, carrying only the id set through the chained setter.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetInviteUrlApi implements IRequestApi {

    /**
     * String id that stays null if setId is never called.
     */
    private String id;

    public GetInviteUrlApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "member/getInviterLink";
    }
}
