/*
 * Targets the address sync path on the H5 host; it declares no fields, so it sends no parameters
 * of its own.
 */
package com.obmevo.wallet.http.api.h5;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

public class SyncAddressApi implements IRequestApi, IRequestHost {

    @Override
    public String getApi() {
        return "/wow-wallet/api/v1/user/sync/address";
    }

    @Override
    public String getHost(){
        return PayHttpServerHost.H5_RELEASE_HOST;
    }
}
