/*
 * Asks the exchange for recent addresses or UIDs used from a sending address, with a result type
 * and a cap on how many are returned.
 */
package com.obmevo.wallet.http.api.d3;

import com.hjq.http.config.IRequestApi;

public final class RecentAddressOrUIDApi implements IRequestApi {

    @Override
    public String getApi() {
        return "exchange/transaction/getRecentAddressOrUID";
    }

    /**
     * These defaults are sent when the setters are skipped: fromAddress null, addressType 2 and
     * limit 5.
     */
    private String fromAddress = null;
    private int addressType = 2;
    private int limit = 5;

    public RecentAddressOrUIDApi setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
        return this;
    }

    /**
     * Replaces the default of 2.
     */
    public RecentAddressOrUIDApi setAddressType(int type) {
        this.addressType = type;
        return this;
    }

    public RecentAddressOrUIDApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }
}
