/*
 * Saves one app entry for the app browser to the merchant service.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Description :   dapp浏览器
 */
public final class AppListByUidAddApi implements IRequestApi {


    private String uid;
    private String appName;
    private String appLogo;
    private int appType;
    private String  netUrl;
    private String appDesc;

    /**
     * Sets all six fields at once, in parameter order, and returns this; passing arguments in the
     * wrong order silently swaps values, since most of them are strings.
     */
    public AppListByUidAddApi setData(String uid,String appName,String appLogo,int appType,String  netUrl,String appDesc){
      this.uid = uid;
      this.appName = appName;
      this.appLogo = appLogo;
      this.appType = appType;
      this.netUrl = netUrl;
      this.appDesc = appDesc;
      return this;
    }
    @Override
    public String getApi() {
        return "merchant/ShAppConfig/save";
    }
}
