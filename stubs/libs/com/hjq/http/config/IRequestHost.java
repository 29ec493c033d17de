// Stand-in for the EasyHttp library (com.hjq.http.config.IRequestHost): an API object that names
// its own host instead of the configured server's.
package com.hjq.http.config;

public interface IRequestHost {

    String getHost();
}
