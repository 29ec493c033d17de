/*
 * Keeps string key-value pairs in the H5Data table: insertData updates the row with that key or
 * inserts one, getData returns the first match or null, and deleteData removes every row with the
 * key.
 */
package com.obmevo.wallet.litpal.helper;

import com.obmevo.wallet.litpal.db.H5Data;

import org.litepal.LitePal;

public class H5DataHelper {

    public static void insertData(String key, String value) {
        H5Data h5Data = new H5Data();
        h5Data.assignBaseObjId(0);
        h5Data.setKey(key);
        h5Data.setValue(value);
        h5Data.saveOrUpdate("key = ?",key);
    }

    public static H5Data getData(String key) {
        return LitePal.where("key = ?", key)
                .findFirst(H5Data.class);
    }

    public static void deleteData(String key) {
        LitePal.deleteAll(H5Data.class, "key = ?", key);
    }

}
