/*
 * Forwards every page title the WebView reports to the RechargeListener, which setRechargeListener
 * must supply before any title arrives.
 */
package com.obmevo.wallet.modleNew3.recharge;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class UllaChromeClient extends WebChromeClient {
      private RechargeListener rechargeListener;

    public void setRechargeListener(RechargeListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        rechargeListener.receivedTitle(title);
    }
}
