/*
 * Reads, upserts and deletes rows of the WalletConnectDB table. update matches rows on user id and
 * topic, while deleteConnected matches on topic alone and returns how many rows it removed.
 */
package com.obmevo.wallet.litpal.helper;

import com.obmevo.wallet.litpal.db.WalletConnectDB;

import java.util.List;

import org.litepal.LitePal;

public class WalletConnectHelper {

    public static List<WalletConnectDB> getAllConnected() {
        return LitePal.findAll(WalletConnectDB.class);
    }

    public static void update(WalletConnectDB walletConnectDB) {
        walletConnectDB.saveOrUpdate("userId=? and topic=?", walletConnectDB.getUserId(), walletConnectDB.getTopic());
    }

    public static int deleteConnected(WalletConnectDB walletConnectDB) {
        return LitePal.deleteAll(WalletConnectDB.class, "topic = ?", walletConnectDB.getTopic());
    }


}
