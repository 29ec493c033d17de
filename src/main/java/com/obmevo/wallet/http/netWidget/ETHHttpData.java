package com.obmevo.wallet.http.netWidget;

/**
 * JSON-RPC style envelope read by ApiSimpleLifecycle.getETHNet: the payload is in "result".
 */
public class ETHHttpData<T> {

    private T result;

    public T getResult() {
        return result;
    }
}
