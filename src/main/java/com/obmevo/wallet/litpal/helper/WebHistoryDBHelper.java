/*
 * Keeps browsing history in WebHistoryDB, split by the isDapp flag into ordinary pages (0) and
 * dapp pages (1). Each list and clear method works on one side of that split.
 */
package com.obmevo.wallet.litpal.helper;

import com.obmevo.wallet.litpal.db.WebHistoryDB;

import java.util.List;

import org.litepal.LitePal;

public class WebHistoryDBHelper {

    public static void saveOrUpdate(WebHistoryDB webHistoryDB) {
        // Keyed on webUrl, so visiting a URL again updates its row rather than adding a second
        // one.
        webHistoryDB.saveOrUpdate("webUrl=?", webHistoryDB.getWebUrl());
    }

    // 删除浏览记录
    public static void removeHistoryByUrl(String webUrl){
        LitePal.deleteAll(WebHistoryDB.class, "webUrl=?",webUrl);
    }

    // 获取浏览记录
    public static List<WebHistoryDB> getWebHistoryList(){
       // Newest first, by the time column.
       return LitePal.where("isDapp = 0").order("time desc").find(WebHistoryDB.class);
    }

    // 获取dapp浏览记录
    public static List<WebHistoryDB> getDappHistoryList(){
        return LitePal.where("isDapp = 1").order("time desc").find(WebHistoryDB.class);
    }

    public static void removeAllHistory(){
        LitePal.deleteAll(WebHistoryDB.class,"isDapp = 0");
    }

    public static void removeAllDappHistory(){
        LitePal.deleteAll(WebHistoryDB.class,"isDapp = 1");
    }


    public static boolean oneWeb = false;

    public static String oneWebUrl = "";
}
