/*
 * Declares a request with an empty endpoint path and an empty nested Bean.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public final class CopyApi implements IRequestApi {



    @Override
    public String getApi() {
        return "";
    }
    public static final class Bean {


    }
}
