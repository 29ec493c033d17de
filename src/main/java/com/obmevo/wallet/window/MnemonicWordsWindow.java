/*
 * Single entry point to the word pop-up, forwarding every call unchanged to one
 * MnemonicWordsWindowImpl created with it.
 */
package com.obmevo.wallet.window;

import android.content.Context;
import android.view.View;

public class MnemonicWordsWindow implements IMnemonicWordsWindow {

    private IMnemonicWordsWindow iMnemonicWordsWindow;


    /**
     * The instance is built when getInstance first loads this holder; JVM class initialization
     * makes that lazy and thread-safe.
     */
    private static class Holder {
        private static MnemonicWordsWindow INSTANCE = new MnemonicWordsWindow();
    }

    private MnemonicWordsWindow(){
        iMnemonicWordsWindow = new MnemonicWordsWindowImpl();
    }

    public static MnemonicWordsWindow getInstance() {
        return Holder.INSTANCE;
    }


    @Override
    public void initialize(Context mContext, MnemonicWordsWindowParams mParams, View view) {
        iMnemonicWordsWindow.initialize(mContext, mParams, view);
    }

    @Override
    public void showWindow(Context mContext, View view, int i) {
        iMnemonicWordsWindow.showWindow(mContext, view, i);
    }

    @Override
    public void hideWindow() {
        iMnemonicWordsWindow.hideWindow();
    }

    @Override
    public void release() {
        iMnemonicWordsWindow.release();
    }
}
