// Stand-in for the EasyHttp library (com.hjq.http.model.BodyType): encoding of a POST body.
package com.hjq.http.model;

public enum BodyType {

    /** application/x-www-form-urlencoded */
    FORM,

    /** application/json, a JSON object of the parameters */
    JSON
}
