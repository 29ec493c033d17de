/*
 * Keeps a list of CurrencyData for each id as a Gson JSON string in the MMKV store named "token".
 * getTokenDatas decodes the whole list. putData and putDatas read the stored list, append entries
 * that are not already in it, and write the whole list back through saveDatas. An empty list is
 * stored as an empty string, so it reads back as null rather than an empty list. The class is
 * reached through a lazily created singleton.
 */
package com.obmevo.wallet.other;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obmevo.wallet.http.model.CurrencyData;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class HomeTokenManage {

    public static HomeTokenManage sInstance;

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static HomeTokenManage getInstance() {
        if (sInstance == null) {
            synchronized (HomeTokenManage.class) {
                if (sInstance == null) {
                    sInstance = new HomeTokenManage();
                }
            }
        }
        return sInstance;
    }

    public List<CurrencyData> getTokenDatas(String id) {
        MMKV mmkv = MMKV.mmkvWithID("token");
        String infos = mmkv.decodeString(id);
        // An absent key or an empty string gives null, so callers must check for null.
        if (TextUtils.isEmpty(infos)) {
            return null;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic element type, so Gson builds CurrencyData
        // objects.
        return gson.fromJson(infos, new TypeToken<List<CurrencyData>>() {
        }.getType());
    }

    public void putData(CurrencyData currencyData, String id) {
        List<CurrencyData> saveCurrencyDatas = getTokenDatas(id);
        if (saveCurrencyDatas == null) {
            saveCurrencyDatas = new ArrayList<>();
        }
        // Duplicates are detected with CurrencyData's equals, by comparing against every stored
        // entry.
        if (!saveCurrencyDatas.contains(currencyData)) {
            saveCurrencyDatas.add(currencyData);
        }

        saveDatas(saveCurrencyDatas, id);
    }

    public void putDatas(List<CurrencyData> currencyDatas, String id) {
        // Null or empty input returns early and leaves the stored list untouched.
        if (currencyDatas == null || currencyDatas.isEmpty()) return;

        List<CurrencyData> saveCurrencyDatas = getTokenDatas(id);
        if (saveCurrencyDatas == null) {
            saveCurrencyDatas = new ArrayList<>();
        }
        for (CurrencyData currencyData : currencyDatas) {
            if (!saveCurrencyDatas.contains(currencyData)) {
                saveCurrencyDatas.add(currencyData);
            }
        }
        saveDatas(saveCurrencyDatas, id);
    }

    public void saveDatas(List<CurrencyData> currencyDatas, String id) {
        MMKV mmkv = MMKV.mmkvWithID("token");
        if (currencyDatas == null || currencyDatas.isEmpty()) {
            // Storing "" rather than "[]" makes later reads for this id return null.
            mmkv.encode(id, "");
        } else {
            Gson gson = new Gson();
            String jsonData = gson.toJson(currencyDatas);
            mmkv.encode(id, jsonData);
        }

    }

    /**
     * This writes under the literal key "id", so only getTokenDatas("id") reads it back.
     */
    public void saveDatas(List<CurrencyData> currencyDatas) {
        MMKV mmkv = MMKV.mmkvWithID("token");
        if (currencyDatas == null || currencyDatas.isEmpty()) {
            mmkv.encode("id", "");
        } else {
            Gson gson = new Gson();
            String jsonData = gson.toJson(currencyDatas);
            mmkv.encode("id", jsonData);
        }


    }
}
