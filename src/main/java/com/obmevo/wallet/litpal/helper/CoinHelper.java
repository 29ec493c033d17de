/*
 * Stores and reads CoinData rows through LitePal. saveCoin saves each list item on its own,
 * deleteCoin empties the table, and the getters return every row or the first row that matches a
 * symbol or contract address.
 */
package com.obmevo.wallet.litpal.helper;

import com.hjq.http.EasyLog;
import com.obmevo.wallet.litpal.db.CoinData;

import java.util.List;

import org.litepal.LitePal;

/**
 * 币种信息操作工具
 */
public class CoinHelper {

    /**
     * 设置所有的币种数据
     */
    public static void saveCoin(List<CoinData> list) {
        if (list != null) {
            EasyLog.print("saveCoin size =  " + list.size());
        }
        // A null list is ignored; an empty list logs a size of 0 and saves nothing.
        if (list == null) {
            return;
        }
        for (CoinData coinData : list) {
            coinData.save();
        }
    }

    public static void deleteCoin() {
        LitePal.deleteAll(CoinData.class);
    }

    public static List<CoinData> getAll() {
        return LitePal.findAll(CoinData.class);
    }

    public static CoinData getCoinBySymbol(String symbol) {
        // findFirst gives null when no row has that symbol.
        return LitePal.where("symbol = ?", symbol).findFirst(CoinData.class);
    }
    public static CoinData getCoinByContractAddr(String contractAddr) {
        return LitePal.where("contractAddr = ?", contractAddr).findFirst(CoinData.class);
    }
}
