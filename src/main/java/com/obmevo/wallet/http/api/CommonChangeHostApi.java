/*
 * Sends a JSON request to a host and path chosen at runtime. Callers set the host and the path,
 * which are marked HttpIgnore so that they steer routing without being sent, and put the payload
 * in data.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import org.json.JSONObject;

public class CommonChangeHostApi  implements IRequestApi, IRequestServer, IRequestType {

    @HttpIgnore
    private String hostStr;

    /**
     * pathStr starts empty, so without setPath the relative path is the empty string.
     */
    @HttpIgnore
    private String pathStr="";

    private JSONObject data;

    /**
     * Returns null until setHost is called.
     */
    @Override
    public String getHost() {
        return hostStr;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
    @Override
    public String getApi() {
        return pathStr;
    }


    public CommonChangeHostApi setHost(String hostStr) {
        this.hostStr = hostStr;
        return this;
    }

    public CommonChangeHostApi setPath(String pathStr) {
        this.pathStr = pathStr;
        return this;
    }

    public JSONObject getData() {
        return data;
    }

    public CommonChangeHostApi setData(JSONObject data) {
        this.data = data;
        return this;
    }
}
