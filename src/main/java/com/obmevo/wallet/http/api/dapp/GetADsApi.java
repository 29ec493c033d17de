package com.obmevo.wallet.http.api.dapp;

import com.hjq.http.config.IRequestApi;
import com.obmevo.wallet.http.model.DappData;

import java.util.List;

/**
 * Banner list of the DApp home page. The request carries no parameters.
 */
public class GetADsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "dapp/dappBanner/list";
    }

    /**
     * adTime is the banner loop time in seconds, sent as text ("5"); the caller parses it.
     */
    public static class ADS {
        private String adTime;
        private List<AD> list;

        public String getAdTime() {
            return adTime;
        }

        public void setAdTime(String adTime) {
            this.adTime = adTime;
        }

        public List<AD> getList() {
            return list;
        }

        public void setList(List<AD> list) {
            this.list = list;
        }
    }

    /**
     * One banner: the image and the DApp it opens.
     */
    public static class AD {
        private String bannerUrl;
        private DappData basicInfo;

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public DappData getBasicInfo() {
            return basicInfo;
        }

        public void setBasicInfo(DappData basicInfo) {
            this.basicInfo = basicInfo;
        }
    }
}
