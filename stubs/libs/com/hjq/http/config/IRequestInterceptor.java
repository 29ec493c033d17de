// Stand-in for the EasyHttp library (com.hjq.http.config.IRequestInterceptor): sees and may change
// the parameters and headers of every request after they are collected.
package com.hjq.http.config;

import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

public interface IRequestInterceptor {

    default void interceptArguments(IRequestApi api, HttpParams params, HttpHeaders headers) {
    }
}
