/*
 * Holds a shared relative path for the collect-record transaction endpoint.
 */
package com.obmevo.wallet.http.api;

public class Apis {
    public static String COLLECT_RECORD = "exchange/transaction/recordCollect";
}
