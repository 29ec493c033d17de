/*
 * A callback with no arguments; the search screen reloads its history whenever it fires.
 */
package com.obmevo.wallet.ui.activity.dapp;

public interface onDataChange {
    void onChange();
}
