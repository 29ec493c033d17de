// Stand-in for the EasyHttp library (com.hjq.http.EasyUtils): helpers shared by the request
// classes: main-thread delivery, the lifecycle check, the listener's type argument, and JSON
// encoding of parameters.
package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.listener.OnHttpListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Collection;
import java.util.Map;

public final class EasyUtils {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private EasyUtils() {}

    /** Runs the task on the main thread, after what is already queued there. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** False when the owner is null or destroyed. */
    public static boolean isLifecycleActive(LifecycleOwner owner) {
        return owner != null && owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    /**
     * The type argument T the listener's class gives OnHttpListener, directly
     * ({@code new OnHttpListener<X>(){}}) or through a parameterized superclass
     * ({@code new HttpCallback<X>(..){}}). Object when none is given.
     */
    public static Type getGenericType(Object listener) {
        Class<?> clazz = listener.getClass();
        while (clazz != null && clazz != Object.class) {
            for (Type type : clazz.getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                    return concrete(((ParameterizedType) type).getActualTypeArguments()[0]);
                }
            }
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type raw = ((ParameterizedType) superType).getRawType();
                if (raw instanceof Class && OnHttpListener.class.isAssignableFrom((Class<?>) raw)) {
                    return concrete(((ParameterizedType) superType).getActualTypeArguments()[0]);
                }
            }
            clazz = clazz.getSuperclass();
        }
        return Object.class;
    }

    private static Type concrete(Type type) {
        return type instanceof TypeVariable ? Object.class : type;
    }

    /** A JSON object of the parameters: lists become arrays, beans objects. */
    public static String toJson(Map<String, Object> params) {
        JsonObject object = new JsonObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            object.add(entry.getKey(), toJsonElement(entry.getValue()));
        }
        return GSON.toJson(object);
    }

    private static JsonElement toJsonElement(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return JsonParser.parseString(value.toString());
        }
        if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object item : (Collection<?>) value) {
                array.add(toJsonElement(item));
            }
            return array;
        }
        if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.add(String.valueOf(entry.getKey()), toJsonElement(entry.getValue()));
            }
            return object;
        }
        return GSON.toJsonTree(value);
    }
}
