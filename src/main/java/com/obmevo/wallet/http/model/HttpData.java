/*
 * Generic response envelope carrying a status code, a typed payload, a message and a success flag.
 * It has no setters, so its values are filled from outside.
 */
package com.obmevo.wallet.http.model;

public class HttpData<T>  {

    private int code;
    private T data;
    private String msg;
    private boolean success;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * 服务器是否请求成功
     */
    public boolean isRequestSucceed() {
        return code == 200;
    }

    /**
     * token 是否失效
     */
    public boolean isTokenFailure() {
        return code == 401;
    }
    /**
     * Code 10001 counts as an invalid login, separate from 401, and any one code matches at most
     * one of these three checks.
     */
    public boolean isloginInvalid() { return code == 10001; }


}
