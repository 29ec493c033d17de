/*
 * Runs EasyHttp GET and POST requests for a lifecycle observer, converts each response payload
 * into a caller-given class with Gson, and reports the outcome to a callback. An optional
 * BaseDialog, shared by all requests, serves as the loading indicator. Each request method follows
 * the same order: onStart shows the dialog, onSucceed or onFail converts the result (or turns the
 * exception into text through ExceptionPrompt) and hides the dialog, and onEnd hides it again. The
 * int type code passes through untouched, so one callback can serve several requests. HttpData
 * exposes its payload through getData, while HBHttpData and ETHHttpData expose it through
 * getResult.
 */
package com.obmevo.wallet.http.netWidget;

import android.util.Log;

import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.obmevo.wallet.app.BaseLifeCycleObserver;
import com.obmevo.wallet.http.model.HBHttpData;
import com.obmevo.wallet.http.model.HttpData;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public abstract class ApiSimpleLifecycle extends BaseLifeCycleObserver {


    /**
     * Has the same shape as ApiLifeCycleCallBack: a request type code plus either the parsed
     * result or a failure message.
     */
    public interface ApiCallBack<T>{
        void onSucceed(int type,T t);
        void onFail(int type,String msg);
    }

    /**
     * Loading indicator shared by every request of this observer; it stays null with the
     * no-argument constructor, and show() then does nothing.
     */
    protected BaseDialog mDialog;


    public ApiSimpleLifecycle(BaseDialog dialog) {
        mDialog = dialog;
    }

    public ApiSimpleLifecycle() {
    }

    /**
     * Single-object POST with no type code. The payload's toString() text goes straight to Gson
     * and is parsed into mClass. Unlike the other variants, nothing catches exceptions from this
     * conversion. A null lifeCycleCallBack is allowed; the response is then only used to hide the
     * dialog.
     */
    public <T> void postNet(PostRequest request, Class<T> mClass, ApiLifeCycleSimpleCallBack<T> lifeCycleCallBack){

        // The listener given to the HttpCallback constructor also forwards failures to the
        // callback and hides the dialog. Its onSucceed is empty; results are delivered by the
        // typed onSucceed override below.
        request.request(new HttpCallback<HttpData<T>>(new OnHttpListener() {
            @Override
            public void onFail(Exception e) {
                if (lifeCycleCallBack != null){
                    lifeCycleCallBack.onFail(ExceptionPrompt.exceptionPrompt(e));
                }
                show(false);
            }

            @Override
            public void onSucceed(Object result) {

            }
        }) {
            @Override
            public void onStart(Call call) {
                // Shows the dialog when the network call begins; show() skips this if the dialog
                // is already visible.
                show(true);
            }

            @Override
            public void onEnd(Call call) {
                // Hides the dialog when the call ends, whatever the outcome. The result handlers
                // hide it too, so dismiss can run twice for one request.
                show(false);
            }

            @Override
            public void onSucceed(HttpData<T> data) {
                if (lifeCycleCallBack != null) {
                    lifeCycleCallBack.onSucceed(new Gson().fromJson(data.getData().toString(), mClass));
                }
                show(false);
            }

            @Override
            public void onFail(Exception e) {
                if (lifeCycleCallBack != null){
                    lifeCycleCallBack.onFail(ExceptionPrompt.exceptionPrompt(e));
                }
                show(false);
            }
        });


    }

    /**
     * POST whose payload is a JSON array. mClass must be an array class such as Item[].class. The
     * payload is parsed into that array and wrapped by Arrays.asList into a fixed-size List, which
     * is passed to onSucceed with the same type code. For example, a payload of two objects with
     * type 3 ends in onSucceed(3, a list of 2 Items).
     */
    protected <T> void postNetList(PostRequest postRequest, int type, Class<T[]> mClass, ApiLifeCycleCallBack<List<T>> apiLifeCycleCallBack) {
        postRequest.request(new HttpCallback<HttpData<List<T>>>(new OnHttpListener() {
            @Override
            public void onFail(Exception e) {
                if (apiLifeCycleCallBack != null){
                    apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                }
                show(false);
            }

            @Override
            public void onSucceed(Object result) {

            }
        }) {
            @Override
            public void onStart(Call call) {
                show(true);
            }

            @Override
            public void onEnd(Call call) {
                show(false);
            }

            @Override
            public void onSucceed(HttpData<List<T>> data) {
                // Conversion errors, such as a payload that is an object rather than an array, are
                // caught, logged and reported through onFail with the same type code instead of
                // escaping the handler.
                try {
                    if (apiLifeCycleCallBack != null) {
                        // Gson round trip: the payload, as parsed for the generic wrapper, is
                        // written back to JSON text and parsed again into mClass, which yields
                        // concrete element objects.
                        apiLifeCycleCallBack.onSucceed(type,Arrays.asList(new Gson().fromJson(new Gson().toJson(data.getData()),mClass)));
                    }
                } catch (Exception e) {
                    Log.e(this.getClass().getSimpleName(), "Exception : " + e.getMessage());
                    if (apiLifeCycleCallBack != null){
                        apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                    }
                } finally {
                    // The finally block hides the dialog whether the conversion succeeded or
                    // threw.
                    show(false);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (apiLifeCycleCallBack != null){
                    apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                }
                show(false);
            }
        });
    }

    /**
     * GET counterpart of postNetList for responses wrapped in HBHttpData, whose list sits under
     * getResult() instead of getData(). Conversion and error handling are otherwise the same.
     */
    protected <T> void getNetList(GetRequest getRequest, int type, Class<T[]> mClass, ApiLifeCycleCallBack<List<T>> apiLifeCycleCallBack) {
        getRequest.request(new HttpCallback<HBHttpData<List<T>>>(new OnHttpListener() {
            @Override
            public void onFail(Exception e) {
                if (apiLifeCycleCallBack != null){
                    apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                }
                show(false);
            }

            @Override
            public void onSucceed(Object result) {

            }
        }) {
            @Override
            public void onStart(Call call) {
                show(true);
            }

            @Override
            public void onEnd(Call call) {
                show(false);
            }

            @Override
            public void onSucceed(HBHttpData<List<T>> data) {
                try {
                    if (apiLifeCycleCallBack != null) {
                        apiLifeCycleCallBack.onSucceed(type,Arrays.asList(new Gson().fromJson(new Gson().toJson(data.getResult()),mClass)));
                    }
                } catch (Exception e) {
                    Log.e(this.getClass().getSimpleName(), "Exception : " + e.getMessage());
                    if (apiLifeCycleCallBack != null){
                        apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                    }
                } finally {
                    show(false);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (apiLifeCycleCallBack != null){
                    apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                }
                show(false);
            }
        });
    }

    /**
     * Single-object POST with a type code. The callback is a raw ApiLifeCycleCallBack, so
     * onSucceed receives the parsed mClass instance unchecked. Conversion errors are caught and
     * reported with the type code, as in postNetList.
     */
    protected <T> void postNet(PostRequest postRequest, int type, Class<T> mClass, ApiLifeCycleCallBack apiLifeCycleCallBack) {
        postRequest.request(new HttpCallback<HttpData<T>>(new OnHttpListener() {
            @Override
            public void onFail(Exception e) {
                if (apiLifeCycleCallBack != null){
                    apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                }
                show(false);
            }

            @Override
            public void onSucceed(Object result) {
            }
        }) {
            @Override
            public void onStart(Call call) {
                show(true);
            }

            @Override
            public void onEnd(Call call) {
                show(false);
            }

            @Override
            public void onSucceed(HttpData<T> data) {
                try {
                    if (apiLifeCycleCallBack != null) {
                        // A null payload serialises to the JSON text null, which Gson parses back
                        // to null, so onSucceed can receive null.
                        apiLifeCycleCallBack.onSucceed(type,(new Gson().fromJson(new Gson().toJson(data.getData()), mClass)));
                    }
                } catch (Exception e) {
                    Log.e(this.getClass().getSimpleName(), "Exception: " + e.getMessage());
                    if (apiLifeCycleCallBack != null){
                        apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                    }
                } finally {
                    show(false);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (apiLifeCycleCallBack != null){
                    apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                }
                show(false);
            }
        });
    }

    /*
     *
     * show 是否显示加载
     * type 请求接口类型
     * mClass 返回的对象类型
     * apiLifeCycleCallBack 回调接口
     * */
    protected <T> void postNet(PostRequest postRequest, boolean show, int type, Class<T> mClass, ApiLifeCycleCallBack apiLifeCycleCallBack) {
        // Works like the typed postNet but takes a show flag. onStart passes the flag to show(),
        // so show=false keeps the dialog hidden during the call. Every result path still dismisses
        // the dialog.
        postRequest.request(new HttpCallback<HttpData<T>>(new OnHttpListener() {
            @Override
            public void onFail(Exception e) {
                if (apiLifeCycleCallBack != null){
                    apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                }
                show(false);
            }

            @Override
            public void onSucceed(Object result) {
            }
        }) {
            @Override
            public void onStart(Call call) {
                // The captured boolean parameter chooses between showing and dismissing. For
                // example, show=false calls mDialog.dismiss() right at the start, closing a dialog
                // that is already open.
                show(show);
            }

            @Override
            public void onEnd(Call call) {
                show(false);
            }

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
                } finally {
                    show(false);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (apiLifeCycleCallBack != null){
                    apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                }
                show(false);
            }
        });
    }

    /**
     * GET for responses wrapped in ETHHttpData. The object under getResult() is converted to
     * mClass with the same Gson round trip and reported with the type code.
     */
    protected <T> void getETHNet(GetRequest getRequest, int type, Class<T> mClass, ApiLifeCycleCallBack apiLifeCycleCallBack) {
        getRequest.request(new HttpCallback<ETHHttpData<T>>(new OnHttpListener() {
            @Override
            public void onFail(Exception e) {
                if (apiLifeCycleCallBack != null){
                    apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                }
                show(false);
            }

            @Override
            public void onSucceed(Object result) {

            }
        }) {
            @Override
            public void onStart(Call call) {
                show(true);
            }

            @Override
            public void onEnd(Call call) {
                show(false);
            }

            @Override
            public void onSucceed(ETHHttpData<T> data) {
                try {
                    if (apiLifeCycleCallBack != null) {
                        apiLifeCycleCallBack.onSucceed(type,(new Gson().fromJson(new Gson().toJson(data.getResult()), mClass)));
                    }
                } catch (Exception e) {
                    Log.e(this.getClass().getSimpleName(), "Exception: " + e.getMessage());
                    if (apiLifeCycleCallBack != null){
                        apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                    }
                } finally {
                    show(false);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (apiLifeCycleCallBack != null){
                    apiLifeCycleCallBack.onFail(type,ExceptionPrompt.exceptionPrompt(e));
                }
                show(false);
            }
        });
    }

    /**
     * Shows the dialog only if it exists and is not already visible. A false argument dismisses it
     * without checking visibility, so repeated false calls simply repeat dismiss().
     */
    protected void show(boolean show){
        if (show){
            if (mDialog != null && !mDialog.isShowing()){
                mDialog.show();
            }
        }else {
            if (mDialog != null){
                mDialog.dismiss();
            }
        }
    }

    /**
     * The lifecycle hooks from the base observer are empty here; requests and the dialog are not
     * tied to any of these stages.
     */
    @Override
    protected void onCreate() {

    }

    @Override
    protected void onDestroy() {

    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onPause() {

    }

    @Override
    protected void onResume() {

    }

    @Override
    protected void onStop() {

    }
}
