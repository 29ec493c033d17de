/*
 * Shared static fields; screens set prePage and preArea before opening DappActivity.
 */
package com.obmevo.wallet.ui.activity.dapp;

public class EventConstans {
    public static int isWC = 1;
    public static String prePage = "dApp.home";

    public static String preArea = "";
}
