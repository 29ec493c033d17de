/*
 * Base Android service that issues EasyHttp GET and POST requests bound to a live activity. It
 * parses each payload with Gson and reports the result to an ApiLifeCycleCallBack along with a
 * type code. onCreate opens the default MMKV store and looks up the main tab activity in the
 * application's activity set. get() and post() repeat that lookup whenever the stored activity is
 * missing or destroyed, so requests are built against a current activity. No loading dialog is
 * involved, and onStart and onEnd do nothing.
 */
package com.obmevo.wallet.http.netWidget;

import android.app.Service;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.http.model.HttpData;
import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import timber.log.Timber;

public abstract class SimpleApiService extends Service {

    /**
     * Activity passed to EasyHttp as the request owner. It is set through setLifecycleOwner or
     * found by getLifecycleOwner, and stays null if no key matches.
     */
    protected BaseActivity currentActivity;
    /**
     * Default MMKV key-value store, available after onCreate.
     */
    public MMKV mmkv;

    @Override
    public void onCreate() {
        super.onCreate();
        mmkv = MMKV.defaultMMKV();
        // Finds an owning activity up front, so requests made before any setLifecycleOwner call
        // already have one.
        getLifecycleOwner();

    }

    public void setLifecycleOwner(BaseActivity lifecycleOwner) {
        currentActivity = lifecycleOwner;
    }

    /**
     * Scans the keys of the application's activity map and keeps the activity whose key contains
     * the main tab activity's class name. Each key is logged at error level, and if several keys
     * match, the last one scanned wins. Nothing is cleared when no key matches, so callers clear
     * currentActivity first.
     */
    public void getLifecycleOwner() {
        ArrayMap arrayMap = AppApplication.activityManager.mActivitySet;
        for (String key : (String[]) arrayMap.keySet().toArray(new String[0])) {
            Timber.tag(this.getClass().getSimpleName()).e("key : " + key);
            if (key.contains("com.obmevo.wallet.ui.activity.MainTabActivity")) {
                currentActivity = (BaseActivity) arrayMap.get(key);
            }
        }
    }

    protected GetRequest get() {
        // A destroyed activity is dropped and looked up again. If the lookup finds nothing,
        // currentActivity is null when it is handed to EasyHttp.
        if (currentActivity == null || currentActivity.isDestroyed()) {
            currentActivity = null;
            getLifecycleOwner();
        }
        return EasyHttp.get(currentActivity);
    }

    protected PostRequest post() {
        if (currentActivity == null || currentActivity.isDestroyed()) {
            currentActivity = null;
            getLifecycleOwner();
        }
        return EasyHttp.post(currentActivity);
    }


    /**
     * List POST without dialog handling. The payload is turned into an mClass array through a Gson
     * round trip, wrapped with Arrays.asList, and sent to onSucceed. Conversion errors go to
     * onFail with the same type code and are not logged.
     */
    protected <T> void postNetList(PostRequest postRequest, int type, Class<T[]> mClass, ApiLifeCycleCallBack<List<T>> apiLifeCycleCallBack) {
        postRequest.request(new HttpCallback<HttpData<List<T>>>(new OnHttpListener() {
            @Override
            public void onFail(Exception e) {
                if (apiLifeCycleCallBack != null){
                    apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                }
            }

            @Override
            public void onSucceed(Object result) {

            }
        }) {
            @Override
            public void onSucceed(HttpData<List<T>> data) {
                try {
                    if (apiLifeCycleCallBack != null) {
                        apiLifeCycleCallBack.onSucceed(type,Arrays.asList(new Gson().fromJson(new Gson().toJson(data.getData()),mClass)));
                    }
                } catch (Exception e) {
                    if (apiLifeCycleCallBack != null){
                        apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                if (apiLifeCycleCallBack != null){
                    apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                }
            }

            // The start and end hooks are empty because this service shows no loading indicator.
            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onStart(Call call) {
            }
        });
    }

    /**
     * Single-object POST: the payload is re-serialised and parsed into mClass, and a null payload
     * reaches onSucceed as null. Conversion errors are logged and reported through onFail.
     */
    protected <T> void postNet(PostRequest postRequest, int type, Class<T> mClass, ApiLifeCycleCallBack<T> apiLifeCycleCallBack) {
        postRequest.request(new HttpCallback<HttpData<T>>(new OnHttpListener() {
            @Override
            public void onFail(Exception e) {
                if (apiLifeCycleCallBack != null){
                    apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                }
            }

            @Override
            public void onSucceed(Object result) {
            }
        }) {
            @Override
            public void onSucceed(HttpData<T> data) {
                try {
                    if (apiLifeCycleCallBack != null) {
                        apiLifeCycleCallBack.onSucceed(type,(new Gson().fromJson(new Gson().toJson(data.getData()), mClass)));
                    }
                } catch (Exception e) {
                    Log.e(this.getClass().getSimpleName(), "Exception: " + e.getMessage());
                    if (apiLifeCycleCallBack != null){
                        apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                if (apiLifeCycleCallBack != null){
                    apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                }
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onStart(Call call) {
            }
        });
    }

    /**
     * GET counterpart of postNet, with the same HttpData unwrapping and error handling.
     */
    protected <T> void getNet(GetRequest getRequest, int type, Class<T> mClass, ApiLifeCycleCallBack<T> apiLifeCycleCallBack) {
        getRequest.request(new HttpCallback<HttpData<T>>(new OnHttpListener() {
            @Override
            public void onFail(Exception e) {
                if (apiLifeCycleCallBack != null){
                    apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                }
            }

            @Override
            public void onSucceed(Object result) {
            }
        }) {
            @Override
            public void onSucceed(HttpData<T> data) {
                try {
                    if (apiLifeCycleCallBack != null) {
                        apiLifeCycleCallBack.onSucceed(type,(new Gson().fromJson(new Gson().toJson(data.getData()), mClass)));
                    }
                } catch (Exception e) {
                    Log.e(this.getClass().getSimpleName(), "Exception: " + e.getMessage());
                    if (apiLifeCycleCallBack != null){
                        apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                if (apiLifeCycleCallBack != null){
                    apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                }
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onStart(Call call) {
            }
        });
    }
}
