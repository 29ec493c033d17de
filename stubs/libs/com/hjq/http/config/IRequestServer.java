// Stand-in for the EasyHttp library (com.hjq.http.config.IRequestServer): host, path and body type
// in one. Only the host must be given; the path defaults to "" and the body type to FORM.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestServer extends IRequestHost, IRequestPath, IRequestType {

    @Override
    default String getPath() {
        return "";
    }

    @Override
    default BodyType getType() {
        return BodyType.FORM;
    }
}
