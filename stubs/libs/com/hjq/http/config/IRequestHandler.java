// Stand-in for the EasyHttp library (com.hjq.http.config.IRequestHandler): turns a response into
// the object the listener expects, and decides which exception a failure reports.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

public interface IRequestHandler {

    /** Last chance to change the request before it is sent. */
    default Request requestStart(LifecycleOwner lifecycle, IRequestApi api, Request.Builder builder) {
        return builder.build();
    }

    /**
     * Called on a network thread. The response is closed afterwards.
     *
     * @param type the generic type argument of the listener
     */
    Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception;

    /** Called on a network thread; the returned exception reaches the listener's onFail. */
    Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e);
}
