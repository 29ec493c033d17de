/*
 * Request description for saving a new address entry. Callers chain the setters to fill mId, name,
 * value, net and describes, then pass the object to the com.hjq.http request layer, which takes
 * the relative path from getApi.
 */
package com.obmevo.wallet.http.model;

import com.hjq.http.config.IRequestApi;

public class AddAddressApi implements IRequestApi {
    /**
     * There is no id field here, unlike EditAddressApi, which adds one to pick the existing entry
     * to change.
     */
    private String mId;
    private String addressName;
    private String addressValue;
    private String net;
    private String describes;

    public AddAddressApi setMId(String mId) {
        this.mId = mId;
        return this;
    }

    public AddAddressApi setAddressName(String addressName) {
        this.addressName = addressName;
        return this;
    }

    public AddAddressApi setAddressValue(String addressValue) {
        this.addressValue = addressValue;
        return this;
    }

    public AddAddressApi setNet(String net) {
        this.net = net;
        return this;
    }

    public AddAddressApi setDescribes(String describes) {
        this.describes = describes;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/address/saveAddress";
    }
}
