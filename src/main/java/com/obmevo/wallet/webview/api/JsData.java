/*
 * Bridge object for page script: sendCode passes its string to the registered JscallBack, and
 * calls made before a callback is set are dropped.
 */
package com.obmevo.wallet.webview.api;

import android.webkit.JavascriptInterface;

public class JsData {

    private JscallBack jscallBack;

    public void setJscallBack(JscallBack jscallBack) {
        this.jscallBack = jscallBack;
    }

    @JavascriptInterface
    public void sendCode(String fingerprintData){
        if (jscallBack!=null){
            jscallBack.getFingerprintData(fingerprintData);
        }
    }

    public interface JscallBack{
      void getFingerprintData(String fingerprintData);
    }
}
