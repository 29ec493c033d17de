// Stand-in for the EasyHttp library (com.hjq.http.config.IRequestPath): the part of the URL between
// host and API.
package com.hjq.http.config;

public interface IRequestPath {

    String getPath();
}
