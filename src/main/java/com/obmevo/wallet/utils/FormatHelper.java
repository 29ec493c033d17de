/*
 * Prepares wallet values for display and storage: masks text when balances are hidden, serialises
 * NewCoinDB to and from JSON with Gson, and fills an asset CheckBox. refreshCheckValueView reads
 * the "seeAssets" flag from MMKV, formats the amount with CovertUtils.format, and then both masks
 * the text and sets the checked state from that one flag.
 */
package com.obmevo.wallet.utils;

import android.text.TextUtils;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.tencent.mmkv.MMKV;

public class FormatHelper {


    public static String hideShowTextContent(String message, boolean show) {
        // Empty input returns "" even when hidden; otherwise hidden text is always the fixed mask
        // "****", whatever its length.
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        if (!show){
            message = "****";
        }
        return message;

    }

    public static String formatTokensData(NewCoinDB data) {
        Gson gson = new Gson();
        return gson.toJson(data);
    }

    public static NewCoinDB formatTokensData(String data) {
        Gson gson = new Gson();
        return gson.fromJson(data,NewCoinDB.class);
    }

    public static void refreshCheckValueView(CheckBox textView, String usdtAssets) {
        MMKV mmkv = MMKV.defaultMMKV();
        // The visibility flag defaults to true, so assets show until "seeAssets" is stored as
        // false.
        boolean seeAssets = mmkv.decodeBool("seeAssets", true);
        if (TextUtils.isEmpty(usdtAssets)){
            usdtAssets = "0.00";
        }else {
            usdtAssets = CovertUtils.format(usdtAssets);
        }
        textView.setText(hideShowTextContent(UnitStringHelper.getUnitStringBeFor(usdtAssets, "$"),seeAssets));

        textView.setChecked(seeAssets);
        ViewHelper.refreshCheckBox(textView);
    }

    public static int toCalculate(int a, int b) {
        return a + b;

    }
}
