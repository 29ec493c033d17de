/*
 * Describes a parameterless explanation-text request defined only by its path.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetWordDescApi  implements IRequestApi {
    @Override
    public String getApi() {
        return "exchange/tExchange/nexplain";
    }
}
