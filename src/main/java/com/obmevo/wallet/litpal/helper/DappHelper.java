/*
 * Keeps DappData rows in LitePal as the local store for collected dapps, browsing history and
 * bookmarks. It uses the isCollection, isRecord and bookmark flags on shared rows instead of
 * separate tables. Collections are matched on the dId column against getId(), while history and
 * bookmarks are matched on dappWebsite. The history and bookmark methods post EventBusData 10007
 * after writing, so listeners can refresh.
 */
package com.obmevo.wallet.litpal.helper;

import android.text.TextUtils;

import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.litpal.db.DappChain;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class DappHelper {
    //将dap 保存到本地作为收藏的dap
    public static void collect(DappData dappData) {
        // Resetting the LitePal id to 0 makes the object count as unsaved, so the dId condition in
        // saveOrUpdate decides between update and insert.
        dappData.assignBaseObjId(0);
        dappData.setIsCollection(1);

        StringBuilder builder = new StringBuilder();
        // The chain logos are flattened into one "$"-separated string, e.g. logos a and b give
        // "a$b", and getAllCollection splits it back. An empty chain list gives "".
        for (int i = 0; i < dappData.getDappChain().size(); i++) {
            builder.append(dappData.getDappChain().get(i).getLogoUrl());
            if (i != dappData.getDappChain().size() - 1) {
                builder.append("$");
            }
        }
        dappData.setChainLogos(builder.toString());

        dappData.saveOrUpdate("dId = ?", String.valueOf(dappData.getId()));
    }
    //判断是否是收藏的dap
    public static boolean isCollect(String dId) {
        List<DappData> dataList = LitePal.where("dId = ? and isCollection = 1", dId).find(DappData.class);
        return dataList != null && dataList.size() > 0;
    }
    //取消dap收藏
    public static void cancelCollect(DappData dappData) {
        dappData.assignBaseObjId(0);
        dappData.setIsCollection(0);
        dappData.saveOrUpdate("dId = ?", String.valueOf(dappData.getId()));
    }
    //获取所以收藏的dap
    public static List<DappData> getAllCollection() {
        // Only rows with a non-empty chainLogos get dappChain rebuilt, with one DappChain per logo
        // URL.
        List<DappData> dapps = LitePal.where("isCollection = 1").order("id desc").find(DappData.class);
        for (DappData item : dapps) {
            if (!TextUtils.isEmpty(item.getChainLogos())) {
                // split takes a regular expression, so the $ has to be escaped.
                String[] logoUrls = item.getChainLogos().split("\\$");
                List<DappChain> dappChainList = new ArrayList<>();
                for (String logoUrl: logoUrls) {
                    DappChain dappChain = new DappChain(logoUrl);
                    dappChainList.add(dappChain);
                }
                item.setDappChain(dappChainList);
            }
        }
        return dapps;
    }

    //保存dap访问历史
    public static void addRecord(DappData dappData) {
        dappData.assignBaseObjId(0);
        // History is keyed by website. An existing row for the same site is reused and only
        // isRecord is set on it, so its other flags, such as isCollection, stay as they are.
        List<DappData> dataList = LitePal.where("dappWebsite = ?", dappData.getDappWebsite()).find(DappData.class);
        if (dataList != null && dataList.size() > 0) {
            dataList.get(0).setIsRecord(1);
            dataList.get(0).saveOrUpdate("dappWebsite = ?", dappData.getDappWebsite());
        } else {
            dappData.setIsRecord(1);
            dappData.saveOrUpdate("dappWebsite = ?", dappData.getDappWebsite());
        }

        // Code 10007 follows every history and bookmark change in this class.
        EventBus.getDefault().post(new EventBusData(10007));
    }
    //获取本地记录的浏览记录
    public static List<DappData> getDappHistoryList() {
        return LitePal.where("isRecord = 1").order("id desc").find(DappData.class);
    }

    public static void deleteRecord(String id) {
        DappData dData = LitePal.where("dId = ?", id).findFirst(DappData.class);
        dData.assignBaseObjId(0);
        // Only isRecord is cleared, so a collected dapp stays collected.
        dData.setIsRecord(0);
        dData.saveOrUpdate("dId = ?", String.valueOf(dData.getId()));

        EventBus.getDefault().post(new EventBusData(10007));
    }

    public static void deleteAllRecord() {
        List<DappData> list = getDappHistoryList();
        for (DappData item : list) {
            // History rows that are not collected are deleted. Collected rows are kept with
            // isRecord cleared, so the collection survives. Bookmarks from addMark also carry
            // isRecord 1, so bookmarks that are not collected are deleted here too.
            if (item.getIsRecord() == 1 && item.getIsCollection() == 0) {
                item.delete();
            } else if (item.getIsRecord() == 1 && item.getIsCollection() == 1){
                item.setIsRecord(0);
                item.saveOrUpdate("dId = ?", String.valueOf(item.getId()));
            }
        }

        EventBus.getDefault().post(new EventBusData(10007));
    }

    public static void addMark(DappData dappData) {
        dappData.assignBaseObjId(0);
        dappData.setIsRecord(1);
        // A bookmark is also written as a history entry.
        dappData.setBookmark(true);
        dappData.saveOrUpdate("dappWebsite = ?", dappData.getDappWebsite());

        EventBus.getDefault().post(new EventBusData(10007));
    }
    public static boolean isBookmark(DappData dappData) {
        // A row counts as a bookmark when either its id or its website matches.
        List<DappData> list = LitePal.where("(dId = ? or dappwebsite = ?) and bookmark = 1", String.valueOf(dappData.getId()), dappData.getDappWebsite()).find(DappData.class);
        return (list != null && list.size() > 0);
    }
    public static void deleteMark(DappData dappData) {
        // Deletes every bookmarked row that matches either the id or the website.
        LitePal.deleteAll(DappData.class, "(dId = ? or dappwebsite = ?) and bookmark = 1", String.valueOf(dappData.getId()), dappData.getDappWebsite());

        EventBus.getDefault().post(new EventBusData(10007));
    }
}
