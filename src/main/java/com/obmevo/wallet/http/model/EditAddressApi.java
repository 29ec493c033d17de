/*
 * Request description for changing a saved address. It carries the same fields as AddAddressApi
 * plus id to pick the entry, is filled through chained setters, and getApi points to the edit
 * path.
 */
package com.obmevo.wallet.http.model;

import com.hjq.http.config.IRequestApi;

public class EditAddressApi implements IRequestApi {
    /**
     * id is an int while AddressData.getId returns long, so passing a stored id needs an explicit
     * cast. A value above Integer.MAX_VALUE, such as 2147483648, wraps to -2147483648.
     */
    private int id;
    private String mId;
    private String addressName;
    private String addressValue;
    private String net;
    private String describes;

    public EditAddressApi setId(int id) {
        this.id = id;
        return this;
    }

    public EditAddressApi setMId(String mId) {
        this.mId = mId;
        return this;
    }

    public EditAddressApi setAddressName(String addressName) {
        this.addressName = addressName;
        return this;
    }

    public EditAddressApi setAddressValue(String addressValue) {
        this.addressValue = addressValue;
        return this;
    }

    public EditAddressApi setNet(String net) {
        this.net = net;
        return this;
    }

    public EditAddressApi setDescribes(String describes) {
        this.describes = describes;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/address/editAddress";
    }
}
