// Stand-in for the EasyHttp library (com.hjq.http.request.BaseRequest): builds one request from an
// API object and runs it on the configured OkHttp client.
//  - URL = host + path + api. Host, path and body type come from the API object when it implements
//    IRequestHost / IRequestPath / IRequestType, otherwise from EasyConfig's server.
//  - Parameters = the global parameters, then every non-static field of the API object and its
//    superclasses (null values, empty lists/maps and @HttpIgnore fields left out; @HttpHeader
//    fields become headers), then the interceptor.
//  - Callbacks run on the main thread, and not at all once the LifecycleOwner is destroyed.
//  - A request that times out is sent again up to EasyConfig's retry count.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;
import com.hjq.http.EasyUtils;
import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestPath;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<T extends BaseRequest<?>> {

    private final LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;

    protected BaseRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public IRequestApi getRequestApi() {
        return mRequestApi;
    }

    /** The request for this URL, parameters and headers, without the handler's last changes. */
    protected abstract Request.Builder createBuilder(String url, HttpParams params, HttpHeaders headers, BodyType type);

    /** Sends the request; the listener's type argument is what the handler parses the response into. */
    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        final OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        final LifecycleOwner owner = mLifecycleOwner;
        final IRequestApi api = mRequestApi;
        if (!EasyUtils.isLifecycleActive(owner)) {
            EasyLog.print("request not sent, its LifecycleOwner is null or destroyed: "
                    + (api == null ? null : api.getClass().getName()));
            return;
        }
        final EasyConfig config = EasyConfig.getInstance();
        final Type type = EasyUtils.getGenericType(listener);

        final Call call;
        try {
            if (api == null) {
                throw new IllegalStateException("api(IRequestApi) was not called");
            }
            Request request = config.getHandler().requestStart(owner, api, buildRequest(config, api));
            call = config.getClient().newCall(request);
        } catch (Exception e) {
            // The request could not be built (for example a malformed URL).
            final Exception reported = config.getHandler().requestFail(owner, api, e);
            EasyUtils.post(() -> {
                if (EasyUtils.isLifecycleActive(owner)) {
                    callback.onFail(reported);
                }
            });
            return;
        }

        EasyUtils.post(() -> {
            if (EasyUtils.isLifecycleActive(owner)) {
                callback.onStart(call);
            }
        });
        call.enqueue(new Callback() {

            private int mRetriesLeft = config.getRetryCount();

            @Override
            public void onFailure(Call failed, IOException e) {
                if (e instanceof SocketTimeoutException && mRetriesLeft > 0
                        && EasyUtils.isLifecycleActive(owner)) {
                    mRetriesLeft--;
                    EasyLog.print("timed out, sending again: " + failed.request().url());
                    try {
                        // While it waits before a retry, this stub sleeps on the OkHttp callback
                        // thread; EasyHttp instead schedules the retry on the main thread after
                        // the retry time, so no network thread is held during the wait.
                        Thread.sleep(config.getRetryTime());
                    } catch (InterruptedException interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    failed.clone().enqueue(this);
                    return;
                }
                fail(failed, e);
            }

            @Override
            public void onResponse(Call done, Response response) {
                Object result;
                try {
                    EasyLog.print("response " + response.code() + " " + done.request().url());
                    result = config.getHandler().requestSucceed(owner, api, response, type);
                } catch (Exception e) {
                    fail(done, e);
                    return;
                } finally {
                    response.close();
                }
                EasyUtils.post(() -> {
                    if (EasyUtils.isLifecycleActive(owner)) {
                        callback.onSucceed(result);
                        callback.onEnd(done);
                    }
                });
            }

            private void fail(Call failed, Exception e) {
                EasyLog.print(e);
                final Exception reported = config.getHandler().requestFail(owner, api, e);
                EasyUtils.post(() -> {
                    if (EasyUtils.isLifecycleActive(owner)) {
                        callback.onFail(reported);
                        callback.onEnd(failed);
                    }
                });
            }
        });
    }

    private Request.Builder buildRequest(EasyConfig config, IRequestApi api) throws IllegalAccessException {
        IRequestServer server = config.getServer();
        String host = api instanceof IRequestHost ? ((IRequestHost) api).getHost() : server.getHost();
        String path = api instanceof IRequestPath ? ((IRequestPath) api).getPath() : server.getPath();
        BodyType type = api instanceof IRequestType ? ((IRequestType) api).getType() : server.getType();
        String url = text(host) + text(path) + text(api.getApi());

        HttpParams params = new HttpParams();
        HttpHeaders headers = new HttpHeaders();
        for (Map.Entry<String, Object> entry : config.getParams().entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        Set<String> seen = new HashSet<>();
        for (Class<?> clazz = api.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || field.isAnnotationPresent(HttpIgnore.class) || !seen.add(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(api);
                if (value == null) {
                    continue;
                }
                if (field.isAnnotationPresent(HttpHeader.class)) {
                    headers.put(field.getName(), String.valueOf(value));
                    continue;
                }
                if ((value instanceof java.util.Collection && ((java.util.Collection<?>) value).isEmpty())
                        || (value instanceof Map && ((Map<?, ?>) value).isEmpty())) {
                    continue;
                }
                params.put(field.getName(), value);
            }
        }
        IRequestInterceptor interceptor = config.getInterceptor();
        if (interceptor != null) {
            interceptor.interceptArguments(api, params, headers);
        }
        Request.Builder builder = createBuilder(url, params, headers, type);
        for (Map.Entry<String, String> entry : headers.getHeaders().entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        EasyLog.print(api.getClass().getSimpleName(), url + " " + params.getParams() + " " + headers.getHeaders());
        return builder;
    }

    private static String text(String part) {
        return part == null ? "" : part;
    }
}
