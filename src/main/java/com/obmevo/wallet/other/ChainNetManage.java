/*
 * Persists the list of chain networks as a Gson JSON array under "net" in the MMKV store
 * "chainNet", and reads the selected network from "selectNet" in the same store. Reads return null
 * whenever the stored string is missing or empty.
 */
package com.obmevo.wallet.other;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obmevo.wallet.http.model.TokenNetData;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class ChainNetManage {
    public static ChainNetManage sInstance;

    public static ChainNetManage getInstance() {
        if (sInstance == null) {
            synchronized (ChainNetManage.class) {
                if (sInstance == null) {
                    sInstance = new ChainNetManage();
                }
            }
        }
        return sInstance;
    }

    public List<TokenNetData> getNetDatas(){
        String json = MMKV.mmkvWithID("chainNet").decodeString("net");

        // saveData writes an empty string for an empty list, so such a list reads back as null,
        // not as an empty list.
        if(TextUtils.isEmpty(json)){
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<TokenNetData>>(){}.getType());
    }

    public void saveData(List<TokenNetData> tokenNetData){

        MMKV mmkv = MMKV.mmkvWithID("chainNet");

        // A null list and an empty list are stored the same way, as an empty string.
        if(tokenNetData == null || tokenNetData.isEmpty()){
            mmkv.encode("net" ,"");
            return;
        }
        mmkv.encode("net" ,new Gson().toJson(tokenNetData));
    }

    public TokenNetData getCurrentWalletNet(){
        // Returns null when "selectNet" is absent or empty; otherwise the stored JSON is parsed as
        // one network.
        String json = MMKV.mmkvWithID("chainNet").decodeString("selectNet");
        if(TextUtils.isEmpty(json)){
            return null;
        }
        return new Gson().fromJson(json, TokenNetData.class);
    }
}
