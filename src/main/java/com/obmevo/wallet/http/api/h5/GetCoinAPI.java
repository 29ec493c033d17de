/*
 * Fetches the full token list from the wallet path on the H5 host, with no request parameters.
 */
package com.obmevo.wallet.http.api.h5;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

public class GetCoinAPI implements IRequestApi, IRequestHost {

    @Override
    public String getApi() {
        return "/wow-wallet/api/v1/token/getAllTokenList";
    }

    @Override
    public String getHost(){
        return PayHttpServerHost.H5_RELEASE_HOST;
    }

}
