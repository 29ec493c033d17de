/*
 * Callbacks through which a payment page reports results and page titles.
 */
package com.obmevo.wallet.modleNew3.recharge;

public  interface RechargeListener {
    void rechargeResult(String msg);
    void receivedTitle(String title);
}
