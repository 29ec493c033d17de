package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.obmevo.wallet.other.AppConfig;

/**
 * Asks whether a newer app version exists. Like H5ZipUpdateApi, the installed version and the
 * platform are read when the object is built and sent as parameters, so the server compares them
 * with its latest release.
 */
public final class CheckForceUpdateApi implements IRequestApi {

    /** Installed app version name, e.g. "3.2.1". */
    String ver = AppConfig.getVersionName();
    String os = "Android";

    @Override
    public String getApi() {
        return "rocket-online/appVersion/checkForceUpdate";
    }

    /**
     * upType 0 means no update, 1 a forced update and 2 an optional one. ver, describe and url
     * describe the newer release and are empty when upType is 0.
     */
    public static final class UpdateData {
        private int upType;
        private String ver;
        private String describe;
        private String url;

        public int getUpType() {
            return upType;
        }

        public void setUpType(int upType) {
            this.upType = upType;
        }

        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
