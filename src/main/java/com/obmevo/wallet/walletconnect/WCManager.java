/*
 * Gives the whole process one shared WCClient, built lazily with a new GsonBuilder and
 * OkHttpClient, so every screen sees the same session.
 */
package com.obmevo.wallet.walletconnect;

import com.google.gson.GsonBuilder;
import com.trustwallet.walletconnect.WCClient;

import okhttp3.OkHttpClient;

public class WCManager {
    private static volatile WCClient wcClient;
    /**
     *
     * DCL单例
     *
     * 单例中持有wcClient
     *
     * */
    public static WCClient getInstance(){
        if (wcClient == null){
            // The volatile field and the second null check under the lock stop two threads from
            // each building a client.
            synchronized (WCClient.class){
                if (wcClient == null){
                    wcClient = new WCClient(new GsonBuilder(),new OkHttpClient());
                }
            }
        }

        return wcClient;
    }
}
