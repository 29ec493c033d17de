// Stand-in for the EasyHttp library (com.hjq.http.config.IRequestApi): a request description;
// its non-static fields are the request parameters.
package com.hjq.http.config;

public interface IRequestApi {

    /** The part of the URL after host and path. */
    String getApi();
}
