package com.obmevo.wallet.http.utils;

import android.text.TextUtils;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.obmevo.wallet.http.api.h5.GetTokenApi;
import com.obmevo.wallet.other.AccountManage;

/**
 * 请求参数拦截器
 *
 * Adds the anonymous-login token (GetTokenApi, kept by AccountManage) as the Authorization header
 * of every request once it exists, the same value the H5 pages get as "Authorization".
 */
public final class HIRequestInterceptor implements IRequestInterceptor {

    @Override
    public void interceptArguments(IRequestApi api, HttpParams params, HttpHeaders headers) {
        GetTokenApi.Token token = AccountManage.getInstance().getToken();
        if (token != null && !TextUtils.isEmpty(token.getToken())) {
            headers.put("Authorization", token.getToken());
        }
    }
}
