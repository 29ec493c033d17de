/*
 * Initializes LitePal with the application object and registers a database listener whose create
 * and upgrade callbacks are empty, so table creation and upgrades get no extra steps.
 */
package com.obmevo.wallet.litpal.config;

import com.obmevo.wallet.app.AppApplication;

import org.litepal.LitePal;
import org.litepal.tablemanager.callback.DatabaseListener;

/**
 * @ClassName:LitPalConfig
 * @Description:数据库初始化
 */
public class LitPalConfig {

    public static void  initLitPal(AppApplication mContext) {
        LitePal.initialize(mContext);
        LitePal.registerDatabaseListener(new DatabaseListener() {
            @Override
            public void onCreate() {

            }

            @Override
            public void onUpgrade(int oldVersion, int newVersion) {

            }
        });
    }

}
