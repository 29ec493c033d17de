package com.obmevo.wallet.litpal.db;

import org.litepal.crud.LitePalSupport;

/**
 * @ClassName:H5Data
 * @Description: key/value scratch data saved by the H5 pages; one row per key.
 */
public class H5Data extends LitePalSupport {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
