/*
 * Describes a social-app list request with no parameters. getHost swaps in the H5 release host
 * constant, and getApi returns a slash-prefixed path on that host.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

public class GetSocialListApi implements  IRequestApi,IRequestHost {
    @Override
    public String getHost() {
        return PayHttpServerHost.H5_RELEASE_HOST;
    }

    @Override
    public String getApi() {
        return "/wow-dapp/socialApp/list";
    }

}
