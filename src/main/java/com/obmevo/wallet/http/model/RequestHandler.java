package com.obmevo.wallet.http.model;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.ResultException;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求处理类
 *
 * Parses a response body with Gson into the listener's type. A String listener gets the raw text.
 * An HttpData whose code is not 200, or a response whose HTTP status is not 2xx, fails with
 * ResultException(msg, httpData) so that ExceptionPrompt can map the code. Network errors are
 * passed on unchanged.
 */
public final class RequestHandler implements IRequestHandler {

    /** Answers without data (HttpData<Void>) read it as null: Void has no constructor Gson may open. */
    private final Gson mGson = new GsonBuilder()
            .registerTypeAdapter(Void.class, (JsonDeserializer<Void>) (json, typeOfT, context) -> null).create();

    /**
     * The application is not needed for parsing; the constructor keeps the shape AppApplication
     * uses.
     */
    public RequestHandler(Application application) {
    }

    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception {
        ResponseBody body = response.body();
        String text = body != null ? body.string() : "";
        EasyLog.print(api.getClass().getSimpleName(), text);

        if (!response.isSuccessful()) {
            HttpData<?> httpData = null;
            try {
                httpData = mGson.fromJson(text, HttpData.class);
            } catch (JsonParseException ignored) {
                // Not an envelope; the HTTP status stands in for it below.
            }
            if (httpData == null || httpData.getCode() == 0 || httpData.isRequestSucceed()) {
                JsonObject status = new JsonObject();
                status.addProperty("code", response.code());
                status.addProperty("msg", "HTTP " + response.code() + " " + response.message());
                httpData = mGson.fromJson(status, HttpData.class);
            }
            throw new ResultException(httpData.getMessage(), httpData);
        }

        if (String.class.equals(type)) {
            return text;
        }
        Object result = mGson.fromJson(text, type);
        if (result == null) {
            throw new JsonParseException("empty response body from " + response.request().url());
        }
        if (result instanceof HttpData) {
            HttpData<?> httpData = (HttpData<?>) result;
            if (!httpData.isRequestSucceed()) {
                throw new ResultException(httpData.getMessage(), httpData);
            }
        }
        return result;
    }

    @Override
    public Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e) {
        return e;
    }
}
