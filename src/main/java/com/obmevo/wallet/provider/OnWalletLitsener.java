/*
 * A single-method callback, onWalletNull, so a lambda can implement it.
 */
package com.obmevo.wallet.provider;

public interface OnWalletLitsener {

    void onWalletNull();
}
