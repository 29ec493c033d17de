/*
 * Wraps LitePal queries and writes on the WalletDataDB table. Rows are grouped by createTag, and
 * getWalletSize counts distinct tags. The static GlobalHelper.WalletID selects the active group
 * for most lookups. Writes go through saveOrUpdate, which is keyed on uniquelyIdentifies plus
 * createTag, so saving a row again updates it in place. The isCurrent column marks selection, with
 * 0 meaning selected: UpdateSelect rewrites it from WalletID, and getSelectCoinWallet,
 * getWalletCurrent and getWalletByMainNet read it. Deletes carry on into the coin tables through
 * NewCoinDBHelper and CoinManageDBHelper.
 */
package com.obmevo.wallet.litpal.helper;

import android.os.Build;

import com.hjq.http.EasyLog;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.litepal.LitePal;

public class WalletDBHelper {

    public static boolean saveOrUpdate(WalletDataDB walletDataDB) {
        // Matches on both uniquelyIdentifies and createTag. The same identifier under two create
        // tags gives two rows, while a row matching both keys is updated rather than duplicated.
        return walletDataDB.saveOrUpdate("uniquelyIdentifies=? and createTag=?", walletDataDB.getUniquelyIdentifies(),walletDataDB.getCreateTag());
    }

    public static List<WalletDataDB> getSelectCoinWallet(String coin){
        // isCurrent=0 marks the rows of the selected wallet, as set by UpdateSelect, so this
        // returns the selected rows on the given main net.
        return LitePal.where("mainNet=? and isCurrent=0", coin).find(WalletDataDB.class);
    }

    public static List<WalletDataDB> getTimeZone(long startTime,long endTime){
        // Both bounds are exclusive, so a lastUpData equal to startTime or endTime is left out.
        return LitePal.where("lastUpData>? and lastUpData<?", String.valueOf(startTime),String.valueOf(endTime)).find(WalletDataDB.class);
    }

    public static List<WalletDataDB> getNetType(String net){
        return LitePal.where("net=?", net).find(WalletDataDB.class);
    }

    public static List<WalletDataDB> getWalletsByNetType(String netType){
        return LitePal.where("net=?", netType).find(WalletDataDB.class);
    }

    public static List<WalletDataDB> getWalletsByEncryptMnemonic(String encrytMnemonic){
        return LitePal.where("encryptmnemonic=?", encrytMnemonic).find(WalletDataDB.class);
    }
    public static List<WalletDataDB> getWalletsByEncryptPrivate(String encrytPrivatekey){
        return LitePal.where("encryptprivate=?", encrytPrivatekey).find(WalletDataDB.class);
    }

    public static List<WalletDataDB> getWalletsByCreateTag(String createTag){
        return LitePal.where("createtag=?", createTag).find(WalletDataDB.class);
    }

    public static List<WalletDataDB> getWalletsByUserId(String address){
        return LitePal.where("userid=?", address).find(WalletDataDB.class);
    }

    public static WalletDataDB getWalletOneByUserId(String address){
        return LitePal.where("userid=?", address).findFirst(WalletDataDB.class);
    }

    public static WalletDataDB getWalletsByUserIdTokenName(String tokenName){
        // The userid column is compared with GlobalHelper.WalletID. Returns the first match, or
        // null when there is none.
        return LitePal.where("userid=? and net=?", GlobalHelper.WalletID,tokenName).findFirst(WalletDataDB.class);
    }



    public static WalletDataDB getWalletsByWalletIdTokenName(String tokenName){
        return LitePal.where("createtag=? and net=?", GlobalHelper.WalletID,tokenName).findFirst(WalletDataDB.class);
    }

    public static WalletDataDB getWalletsByUserIdTokenNameNote(String tokenName){
        // note '1' marks the BTC row chosen by setSelectBtc. When no row carries it, this falls
        // back to the first row of that net for the same id.
        WalletDataDB walletDataDB =  LitePal.where("userid=? and net=? and note = '1'", GlobalHelper.WalletID,tokenName).findFirst(WalletDataDB.class);
        if(walletDataDB == null){
            walletDataDB = getWalletsByUserIdTokenName(tokenName);
        }
        return walletDataDB;
    }

    public static List<WalletDataDB> getBtcWalletsByWalletIDTokenName(String tokenName){
        return LitePal.where("createtag=? and net=?", GlobalHelper.WalletID,tokenName).find(WalletDataDB.class);
    }

    public static WalletDataDB getWalletsByCreatetagTokenNameNote(String tokenName){
        // Uses the same preference for the note-1 row as getWalletsByUserIdTokenNameNote, but
        // keyed on createtag. It falls back to getWalletsByWalletIdTokenName.
        WalletDataDB walletDataDB =  LitePal.where("createtag=? and net=? and note = 1", GlobalHelper.WalletID,tokenName).findFirst(WalletDataDB.class);
        if(walletDataDB == null){
            walletDataDB = getWalletsByWalletIdTokenName(tokenName);
        }
        return walletDataDB;
    }

    public static WalletDataDB getWalletsByUserIdMainName(String mainName){
        return LitePal.where("createtag=? and mainnet=?", GlobalHelper.WalletID,mainName).findFirst(WalletDataDB.class);
    }

    public static WalletDataDB getWalletByNet(String net){
        // Only BTC, compared ignoring case, goes through the note-marked lookup, because
        // setSelectBtc is this class's writer of note. Other nets take the first matching row, and
        // net must not be null.
        if(net.equalsIgnoreCase("BTC")){
            return getWalletsByUserIdTokenNameNote(net);
        }else {
            return getWalletsByUserIdTokenName(net);
        }
    }

    public static WalletDataDB getWalletByMainNet(String mainNet){
        WalletDataDB walletDataDB = null;
        // Among the selected rows on this main net, the last row whose createTag equals
        // GlobalHelper.WalletID wins, because the loop keeps overwriting. If none matches, the
        // first row is used, and an empty result gives null.
        List<WalletDataDB> walletDataDBS = getSelectCoinWallet(mainNet);
        if(walletDataDBS != null && walletDataDBS.size() > 0){
            for(int i=0;i<walletDataDBS.size();i++){
                WalletDataDB model = walletDataDBS.get(i);
                if(model.getCreateTag().equals(GlobalHelper.WalletID)){
                    walletDataDB = model;
                }
            }
            if(walletDataDB == null){
                walletDataDB = walletDataDBS.get(0);
            }
        }
        return walletDataDB;
    }

    public static List<WalletDataDB> getAll(){
        // Only rows with showWallet=0 are returned. getWalletSize and UpdateSelect work on this
        // filtered set alone.
        return LitePal.where("showWallet=0").find(WalletDataDB.class);
    }

    public static int getWalletSize(){
        List<WalletDataDB> allModel = getAll();
        int walletSize = 0;
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
            // Counts distinct createTag values: rows tagged A, A, B give 2. Below Android N (API
            // 24) this block is skipped and the result stays 0.
            Map<String, List<WalletDataDB>> walletMap = allModel.stream().collect(Collectors.groupingBy(WalletDataDB::getCreateTag));
            walletSize = walletMap.size();
        }
        return walletSize;
    }

    public static List<WalletDataDB> getBasicWallet(){
        // The tag comes from WalletDaoUtils.getFirstWalletTag, and no showWallet filter is
        // applied.
        return LitePal.where("createTag=?", WalletDaoUtils.getFirstWalletTag()).find(WalletDataDB.class);
    }

    public static List<WalletDataDB> getAllWallet(){
        return LitePal.findAll(WalletDataDB.class);
    }

    public static void UpdateSelect(){
        // Rewrites isCurrent on each shown row: 0 where createTag equals GlobalHelper.WalletID
        // ignoring case, 1 elsewhere. Call this after changing WalletID so that the isCurrent=0
        // queries follow the change.
        List<WalletDataDB> walletDataDB = getAll();
        for(WalletDataDB model :walletDataDB){
            if(model.getCreateTag().equalsIgnoreCase(GlobalHelper.WalletID)){
                model.setIsCurrent(0);
            }else {
                model.setIsCurrent(1);
            }
            saveOrUpdate(model);
        }
    }

    public static WalletDataDB getAddressWallet(String address){
        return LitePal.where("address=?", address).findFirst(WalletDataDB.class);
    }

    public static WalletDataDB getWalletByUniquelyIdentifies(String uniquelyIdentifies){
        return LitePal.where("uniquelyIdentifies=?", uniquelyIdentifies).findFirst(WalletDataDB.class);
    }

    public static WalletDataDB getWalletBySecretKey(String secretKey){
        return LitePal.where("secretkey=?", secretKey).findFirst(WalletDataDB.class);
    }

    public static List<WalletDataDB> getWalletBySecretKeyAll(String secretKey){
        return LitePal.where("secretkey=?", secretKey).find(WalletDataDB.class);
    }

    public static WalletDataDB getWalletBySecretKeyNet(String secretKey,String net){
        return LitePal.where("secretkey=? and net=?", secretKey,net).findFirst(WalletDataDB.class);
    }

    public static WalletDataDB getWalletNoCurrent(String net){
        // An empty net skips the net filter. Otherwise a non-selected row on that net is
        // preferred, then any non-selected row, then null.
        if(net.isEmpty()){
            return LitePal.where("isCurrent=1").findFirst(WalletDataDB.class);
        }else {
            WalletDataDB walletDataDB = LitePal.where("isCurrent=1 and net=?",net).findFirst(WalletDataDB.class);
            if(walletDataDB != null){
                return walletDataDB;
            }else {
                return LitePal.where("isCurrent=1").findFirst(WalletDataDB.class);
            }
        }
    }

    public static WalletDataDB getWalletCurrent(){
        return LitePal.where("isCurrent=0").findFirst(WalletDataDB.class);
    }

    public static WalletDataDB getWalletCurrentUser(){
        // Unlike getWalletCurrent, this also requires createTag to equal GlobalHelper.WalletID.
        return LitePal.where("createTag=? and isCurrent=0", GlobalHelper.WalletID).findFirst(WalletDataDB.class);
    }

    public static boolean isSelect(String walletUniquelyIdentifies){
        // isCurrent, isBackup and isImport all use 0 as the true value. A row with the given
        // uniquelyIdentifies must exist before these checks are called.
        return LitePal.where("uniquelyIdentifies=?",walletUniquelyIdentifies).findFirst(WalletDataDB.class).getIsCurrent() == 0;
    }

    public static boolean isBackup(String walletUniquelyIdentifies){
        return LitePal.where("uniquelyIdentifies=?",walletUniquelyIdentifies).findFirst(WalletDataDB.class).getIsBackup() == 0;
    }

    public static void setSelectBtc(String address){
        if(!address.isEmpty()){
            // Gives note '1' to each selected BTC row whose address matches ignoring case, and
            // resets the rest to '0'. This is what the note-based BTC lookups read. An empty
            // address changes nothing.
            List<WalletDataDB> walletDataDBS = getSelectCoinWallet("BTC");
            if(walletDataDBS != null){
                for(int i=0;i<walletDataDBS.size();i++){
                    WalletDataDB model = walletDataDBS.get(i);
                    if(model.getAddress().equalsIgnoreCase(address)){
                        model.setNote("1");
                    }else {
                        model.setNote("0");
                    }
                    saveOrUpdate(model);
                }
            }
        }
    }

    public static void setBackupByCreateTag(String createTag){
        if(!createTag.isEmpty()) {
            // Sets isBackup to 0 on every row with this createTag, whatever its showWallet value,
            // so isBackup reports true for each of them.
            List<WalletDataDB> walletDataDBS = getWalletsByCreateTag(createTag);
            if (walletDataDBS != null) {
                EasyLog.print("备份钱包   size:"+walletDataDBS.size()+"  "+createTag);
                for (int i = 0; i < walletDataDBS.size(); i++) {
                    WalletDataDB walletDataDB = walletDataDBS.get(i);
                    walletDataDB.setIsBackup(0);
                    saveOrUpdate(walletDataDB);
                }
            }
        }
    }

    public static void setUserIdByCreateTag(String createTag,String userId){
        // Both arguments must be non-empty. Every row with this createTag gets the userId, so
        // getWalletsByUserId and deleteByUser can then find them.
        if(!createTag.isEmpty() && !userId.isEmpty()) {
            List<WalletDataDB> walletDataDBS = getWalletsByCreateTag(createTag);
            if (walletDataDBS != null) {
                EasyLog.print("钱包userId   size:"+walletDataDBS.size()+"  "+createTag);
                for (int i = 0; i < walletDataDBS.size(); i++) {
                    WalletDataDB walletDataDB = walletDataDBS.get(i);
                    walletDataDB.setUserId(userId);
                    saveOrUpdate(walletDataDB);
                }
            }
        }
    }

    public static boolean isImport(String walletUniquelyIdentifies){
        return LitePal.where("uniquelyIdentifies=?",walletUniquelyIdentifies).findFirst(WalletDataDB.class).getIsImport() == 0;
    }


    public static void deleteByKey(String address){
        // The argument is matched against uniquelyIdentifies, not against the address column.
        // Related coin rows are removed through NewCoinDBHelper only when a wallet row existed.
        WalletDataDB walletDataDB = getWalletByUniquelyIdentifies(address);
        if(walletDataDB != null){
            LitePal.deleteAll(WalletDataDB.class, "uniquelyIdentifies=?", address);
            NewCoinDBHelper.deleteSelectWalletAddressInformation(address);
        }
    }

    public static void deleteByUser(String userId){
        // Wallet rows are deleted one by one, and then the coin tables are cleared by the same
        // userId. Those clears run even when no wallet row matched.
        List<WalletDataDB> walletDataDBS = getWalletsByUserId(userId);
        if(walletDataDBS != null && walletDataDBS.size()>0){
            for(WalletDataDB walletDataDB:walletDataDBS){
                walletDataDB.delete();
            }
        }
        CoinManageDBHelper.clearUserData(userId);
        NewCoinDBHelper.clearUserData(userId);
    }

    public static void deleteByWalletId(String walletId){
        // Works like deleteByUser, but selects rows by createTag and passes the wallet id to the
        // coin helpers' clearUserData.
        List<WalletDataDB> walletDataDBS = getWalletsByCreateTag(walletId);
        if(walletDataDBS != null && walletDataDBS.size()>0){
            for(WalletDataDB walletDataDB:walletDataDBS){
                walletDataDB.delete();
            }
        }
        CoinManageDBHelper.clearUserData(walletId);
        NewCoinDBHelper.clearUserData(walletId);
    }

    public static void deleteAllWallet(){
        // Empties the WalletDataDB, NewCoinDB and CoinManageDB tables with no condition, leaving
        // WebHistoryDB as it is.
        LitePal.deleteAll(WalletDataDB.class);
        LitePal.deleteAll(NewCoinDB.class);
        LitePal.deleteAll(CoinManageDB.class);
    }
}
