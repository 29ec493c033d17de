/*
 * Logout request with no parameters; only the path is supplied.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 注销接口
 */
public final class LogoutApi implements IRequestApi {

    @Override
    public String getApi() {
        return "member/logout";
    }
}
