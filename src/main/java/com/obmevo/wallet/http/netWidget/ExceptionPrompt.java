/*
 * Turns a request failure into a user-facing message. Known exception types map to fixed texts,
 * and HTTP or server result codes go through a status-code table. Anything else keeps the
 * exception's own message, which may be null.
 */
package com.obmevo.wallet.http.netWidget;

import com.google.gson.JsonParseException;
import com.hjq.http.exception.ResultException;
import com.obmevo.wallet.http.model.HttpData;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionPrompt {
    public static String exceptionPrompt(Throwable throwable){
        String msg = throwable.getMessage();

        // The checks run in order and the first match wins. An HttpException uses its HTTP status,
        // while a ResultException uses the code and message from its HttpData.
        if (throwable instanceof HttpException){
            msg = exceptionPrompt(msg,((HttpException)throwable).code());
        }else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException){
            msg = "网络连接错误";
        }else if (throwable instanceof InterruptedIOException){
            msg = "连接超时";
        }else if (throwable instanceof JsonParseException || throwable instanceof JSONException || throwable instanceof ParseException ){
            msg = "解析错误";
        }else if (throwable instanceof ResultException){
            HttpData httpData = (HttpData)((ResultException)throwable).getData();
            msg = exceptionPrompt(httpData.getMessage(),httpData.getCode());
        }


        return msg;
    }

    public static String exceptionPrompt(String msg , int code){
        // A known code replaces msg; for example, 404 gives the page-not-found text. Any other
        // code, such as 418, returns msg unchanged.
        switch (code){
            case 401:
                msg = "登录信息已过期";
                break;
            case 400:
                msg = "错误请求";
                break;
            case 403:
                msg = "服务器拒绝请求";
                break;
            case 404:
                msg = "服务器找不到可请求网页";
                break;
            case 500:
                msg = "服务器内部错误";
                break;
            case 503:
                msg = "服务不可用";
                break;
        }
        return msg;
    }
}
