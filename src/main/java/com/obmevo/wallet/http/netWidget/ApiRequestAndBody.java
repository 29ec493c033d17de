/*
 * Request settings that send bodies as JSON to a fixed host, with a null endpoint path.
 */
package com.obmevo.wallet.http.netWidget;

import com.hjq.http.model.BodyType;

public class ApiRequestAndBody implements ApiRequest {

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return null;
    }

    @Override
    public String getHost() {
        return "https://api.example/";
    }

}
