/*
 * Declares two operations, send and sign, with identical parameters, including a JSONObject
 * transaction.
 */
package com.obmevo.wallet.provider;

import org.json.JSONObject;

public interface DotWebInterface {

    void send(String type, String request, String params, JSONObject tx, String EvmNetWork, String signType);

    void sign(String type, String request, String params, JSONObject tx, String EvmNetWork, String signType);

}
