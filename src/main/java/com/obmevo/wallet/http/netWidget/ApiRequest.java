/*
 * Combines EasyHttp's endpoint path, server host and body type settings into a single request
 * interface.
 */
package com.obmevo.wallet.http.netWidget;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;

public interface ApiRequest extends IRequestApi, IRequestServer, IRequestType {
}
