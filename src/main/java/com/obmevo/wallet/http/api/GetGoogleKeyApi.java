/*
 * Fetches a key from "member/getGooglePKey" with no request parameters.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class GetGoogleKeyApi implements IRequestApi {
    @Override
    public String getApi() {
        return "member/getGooglePKey";
    }
}
