// Stand-in for the EasyHttp library (com.hjq.http.config.IRequestType): how the parameters of a
// POST are encoded.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestType {

    BodyType getType();
}
