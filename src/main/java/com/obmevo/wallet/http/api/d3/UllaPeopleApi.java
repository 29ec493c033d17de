/*
 * Looks up trading address records by one search value, which is sent under the field name uid.
 */
package com.obmevo.wallet.http.api.d3;

import com.hjq.http.config.IRequestApi;

public final class UllaPeopleApi implements IRequestApi {

    @Override
    public String getApi() {
        return "rocket-member/tradingAddress/queryByAddress";
    }

    /**
     * Despite the setter's name, the value is stored in uid.
     */
    public UllaPeopleApi setCommonSearch(String uid) {
        this.uid = uid;
        return this;
    }

    private String uid;
}
