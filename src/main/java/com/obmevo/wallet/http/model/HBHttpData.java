package com.obmevo.wallet.http.model;

/**
 * Envelope read by ApiSimpleLifecycle.getNetList: the payload is in "result" instead of "data".
 */
public class HBHttpData<T> {

    private T result;

    public T getResult() {
        return result;
    }
}
