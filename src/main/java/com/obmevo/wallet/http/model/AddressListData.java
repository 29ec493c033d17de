/*
 * Serializable wrapper whose only content is a list of AddressNewData held in a field named data.
 */
package com.obmevo.wallet.http.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressListData implements Serializable {
    private List<AddressNewData> data;

    public void setData(List<AddressNewData> data) {
        this.data = data;
    }

    /**
     * Never returns null. When data is unset it returns a new empty list that is not stored, so
     * items added to that returned list are lost.
     */
    public List<AddressNewData> getData() {
        return data == null ? new ArrayList<>() : data;
    }
}
