/*
 * Stores the user's display currency as Gson JSON under "currency" in the MMKV store
 * "walletCurrency". When nothing is stored, getData builds a US-dollar default with rate 1 but
 * does not save it.
 */
package com.obmevo.wallet.other;

import com.google.gson.Gson;
import com.obmevo.wallet.http.model.CurrencyUnitData;
import com.tencent.mmkv.MMKV;

public class CurrencyUnitManage {

    public static CurrencyUnitManage sInstance;

    public static CurrencyUnitManage getInstance() {
        if (sInstance == null) {
            synchronized (CurrencyUnitManage.class) {
                if (sInstance == null) {
                    sInstance = new CurrencyUnitManage();
                }
            }
        }
        return sInstance;
    }

    public CurrencyUnitData getData(){
        String json = MMKV.mmkvWithID("walletCurrency").decodeString("currency");
        // A missing key gives null JSON, which Gson turns into null and so into the default.
        CurrencyUnitData data = new Gson().fromJson(json, CurrencyUnitData.class);
        if(data == null){
            data = new CurrencyUnitData();
            data.setId(1);
            data.setUnit("$");
            data.setLogo("https://assets.example/5/aeab364be2b24f16a6c10af8ea8280cc.png");
            data.setSymbol("USD");
            data.setSymbolExplain("USD");
            data.setRate(1d);
        }
        return data;
    }

    public void setData(CurrencyUnitData data){
        // Passing null stores the JSON text "null", which parses back to null and therefore to the
        // default on the next read.
        MMKV.mmkvWithID("walletCurrency").encode("currency", new Gson().toJson(data));
    }
}
