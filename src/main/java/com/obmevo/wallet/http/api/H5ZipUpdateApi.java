/*
 * Describes the hot-update version check for bundled H5 web packages. The request sends the app's
 * current H5 version and the OS name, and the reply maps to H5Data, which groups the H5Page
 * entries for the main, sub and SDK packages plus a list of active ones. Both request fields are
 * filled in when the object is built, so nothing has to be set before sending.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.obmevo.wallet.other.AppConfig;

import java.util.List;

/**
 * ver is read from AppConfig once, when the instance is created, so a request sends the version
 * current at that moment. Build a new instance after the local H5 version changes, or the old
 * value goes out again.
 */
public final class H5ZipUpdateApi implements IRequestApi {
    //H5版本号
    String ver = AppConfig.getAppH5VersionName();
    /**
     * A fixed value, so every check from this client reports the same OS.
     */
    String os = "Android";

    public String getVer() {
        return ver;
    }

    public String getOs() {
        return os;
    }

    @Override
    public String getApi() {
        // No IRequestHost is implemented, so this path is joined to the default configured host.
        return "rocket-online/hotUpdate/checkVersion";
    }

    /**
     * Reply model. A package missing from the reply leaves its field null, so check each one
     * before use.
     */
    public static final class H5Data {
        H5Page mainPackage;
        H5Page subPackage;
        H5Page sdkPackage;
        /**
         * Stays null rather than empty when the reply has no active packages.
         */
        List<H5Page> activePackage;


        public H5Page getMainPackage() {
            return mainPackage;
        }

        public void setMainPackage(H5Page mainPackage) {
            this.mainPackage = mainPackage;
        }

        public H5Page getSubPackage() {
            return subPackage;
        }

        public void setSubPackage(H5Page subPackage) {
            this.subPackage = subPackage;
        }

        public H5Page getSdkPackage() {
            return sdkPackage;
        }

        public void setSdkPackage(H5Page sdkPackage) {
            this.sdkPackage = sdkPackage;
        }

        public List<H5Page> getActivePackage() {
            return activePackage;
        }

        public void setActivePackage(List<H5Page> activePackage) {
            this.activePackage = activePackage;
        }

        @Override
        public String toString() {
            return "H5Data{" +
                    "mainPackage=" + mainPackage +
                    ", subPackage=" + subPackage +
                    ", sdkPackage=" + sdkPackage +
                    ", activePackage=" + activePackage +
                    '}';
        }
    }

    /**
     * One package entry. Every field has a setter, so it can be filled from the reply or changed
     * later by client code. toString prints all seven fields for logging.
     */
    public final class H5Page {
        String name;
        String url;
        String ver;
        /**
         * Kept as an int exactly as the server sends it; the meaning of its values is set by the
         * server.
         */
        int forceUpdate;
        String pageType;
        String zipPath;
        String filePath;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(int forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public String getPageType() {
            return pageType;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public String getZipPath() {
            return zipPath;
        }

        public void setZipPath(String zipPath) {
            this.zipPath = zipPath;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public String toString() {
            return "H5Page{" +
                    "name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    ", ver='" + ver + '\'' +
                    ", forceUpdate=" + forceUpdate +
                    ", pageType='" + pageType + '\'' +
                    ", zipPath='" + zipPath + '\'' +
                    ", filePath='" + filePath + '\'' +
                    '}';
        }
    }
}
