/*
 * Holds the relative path of the user's app-list call and, in AppItem, a plain bean for one entry
 * of its reply. The request object has no fields, so it adds no parameters of its own.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Lists the apps bound to the current user. Only the item type is used, by AppListAdapter.
 */
public class AppListByUidApi implements IRequestApi {

    @Override
    public String getApi() {
        return "exchange/app/listByUid";
    }

    /**
     * Field names match the reply's JSON keys, including the lower-case appid and appkey, so
     * renaming a field stops it from being filled.
     */
    public static class AppItem {
        private String appLogo;
        private String appName;
        private String appid;
        private String appkey;

        public String getAppLogo() {
            return appLogo;
        }

        public void setAppLogo(String appLogo) {
            this.appLogo = appLogo;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAppkey() {
            return appkey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }
    }
}
