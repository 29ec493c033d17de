// Stand-in for the EasyHttp library (com.hjq.http.model.HttpMethod): the HTTP method of a download.
package com.hjq.http.model;

public enum HttpMethod {

    GET
}
