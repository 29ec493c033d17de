package com.obmevo.wallet.http.api.h5;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

/**
 * Asks the H5 host whether every address of the wallet is already synced. The caller posts the
 * same JSON body as SyncAddressApi ({"addressList":[{"address","net"}],"creatType"}) with .json(),
 * and sends SyncAddressApi only when exist is false.
 */
public class AddressExist implements IRequestApi, IRequestHost {

    @Override
    public String getApi() {
        return "/wow-wallet/api/v1/user/address/exist";
    }

    @Override
    public String getHost() {
        return PayHttpServerHost.H5_RELEASE_HOST;
    }

    public static class AExist {
        private boolean exist;

        public boolean isExist() {
            return exist;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }
    }
}
