/*
 * Contract for a pop-up word window: set it up with size and content, show it, hide it, release
 * it.
 */
package com.obmevo.wallet.window;

import android.content.Context;
import android.view.View;

public interface IMnemonicWordsWindow {
    void initialize(Context mContext, MnemonicWordsWindowParams mParams, View view);
    void showWindow(Context mContext, View view,int i);
    void hideWindow();
    void release();
}
