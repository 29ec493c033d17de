/*
 * Fetches member infos from "member/infos" using one search value stored in the field uid.
 */
package com.obmevo.wallet.http.api.d3;

import com.hjq.http.config.IRequestApi;

public final class UllaSearchPeopleApi implements IRequestApi {

    @Override
    public String getApi() {
        return "member/infos";
    }

    /**
     * The search text is sent under the parameter name uid.
     */
    public UllaSearchPeopleApi setCommonSearch(String uid) {
        this.uid = uid;
        return this;
    }

    private String uid;

}
