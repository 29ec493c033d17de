/*
 * Bridge object exposed to the payment page's JavaScript; it forwards each result string to the
 * listener set on it.
 */
package com.obmevo.wallet.modleNew3.recharge;

import android.webkit.JavascriptInterface;

public class RechargeClient {

    private RechargeListener rechargeListener;
    public void setRechargeListener(RechargeListener listener){
        this.rechargeListener=listener;
    }

    @JavascriptInterface
    public void rechargeResult(String msg){
        rechargeListener.rechargeResult(msg);
    }


}
