/*
 * Sends an address to the exchange's verify-address path. getAddress returns the value last passed
 * to setAddress, or null before the first call.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public final class ExchangeVerifyAddressApi implements IRequestApi {

    private String address;

    public String getAddress(){
        return address;
    }

    public ExchangeVerifyAddressApi setAddress(String address){
        this.address = address;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/verifyAdderss";
    }
}
