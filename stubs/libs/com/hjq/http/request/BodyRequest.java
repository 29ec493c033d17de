// Stand-in for the EasyHttp library (com.hjq.http.request.BodyRequest): a request with a body,
// encoded as the body type says (FORM or JSON), or exactly the text given to json(String), in
// which case the collected parameters are not sent.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyUtils;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BodyRequest<T extends BodyRequest<?>> extends BaseRequest<T> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private String mJson;

    protected BodyRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /** Sends this text as the JSON body instead of the API object's parameters. */
    @SuppressWarnings("unchecked")
    public T json(String json) {
        mJson = json;
        return (T) this;
    }

    /** "POST", ... */
    protected abstract String getMethod();

    @Override
    protected Request.Builder createBuilder(String url, HttpParams params, HttpHeaders headers, BodyType type) {
        RequestBody body;
        if (mJson != null) {
            body = RequestBody.create(JSON, mJson);
        } else if (type == BodyType.JSON) {
            body = RequestBody.create(JSON, EasyUtils.toJson(params.getParams()));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            body = form.build();
        }
        return new Request.Builder().url(url).method(getMethod(), body);
    }
}
