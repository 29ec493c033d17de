/*
 * Holds app-wide static values: a log tag, mutable flags and one shared two-key map that is read
 * and written through kvPut and kvGet.
 */
package com.obmevo.wallet.utils;

import com.obmevo.basic.utils.DoubleKeyValueMap;

public class Constants {

    public static final String TAG = "h0xa ";


    /**
     * the key of layer 0 key-value map
     */
    public static final String KEY_DATA = "key0";

    /**
     * tokens kv key
     */
    public static  final String KV_TOKEN = "key_tokens";



    //double layer map
    private static final DoubleKeyValueMap data = new DoubleKeyValueMap();

    private static DoubleKeyValueMap getData(){
        return data;
    }

    /**
     * Every entry goes under the single outer key KEY_DATA, so kvPut and kvGet act as a flat store
     * keyed by the inner key alone.
     */
    public static void kvPut(String key, Object o){
        getData().put(Constants.KEY_DATA, key, o);
    }

    public static Object kvGet(String key){
        return getData().get(Constants.KEY_DATA, key);
    }



    public static String UUID = "";

    public static boolean needUpdate = false;
    public static boolean needPoPUpdate = false;

    public static int greenStyle = 0;

    public static int network_online = 1;

}
