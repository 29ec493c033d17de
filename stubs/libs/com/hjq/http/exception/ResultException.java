// Stand-in for the EasyHttp library (com.hjq.http.exception.ResultException): the server answered,
// but with an error result; the parsed result travels with the exception.
package com.hjq.http.exception;

public class ResultException extends Exception {

    private final Object mData;

    public ResultException(String message, Object data) {
        super(message);
        mData = data;
    }

    public Object getData() {
        return mData;
    }
}
