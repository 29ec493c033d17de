/*
 * Manages one PopupWindow: initialize builds it from a view and size, showWindow places it at the
 * bottom of the screen, and hideWindow dismisses it; initialize must run before showWindow.
 */
package com.obmevo.wallet.window;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class MnemonicWordsWindowImpl implements IMnemonicWordsWindow {

    private Context mContext;
    private PopupWindow window;
    private static final String TAG = "MnemonicWordsWindowImpl";
    /**
     * Makes repeated show or hide calls do nothing; the popup's own showing state is not
     * consulted.
     */
    private Boolean isShowing = false;

    private WindowManager.LayoutParams layoutParams;

    @Override
    public void initialize(Context mContext, MnemonicWordsWindowParams mParams, View view) {
        Log.d(TAG, "MnemonicWordsWindowImpl initialize()");
        this.mContext = mContext;
        // Dismisses a popup from an earlier initialize before its reference is replaced.
        hideWindow();
        window = new PopupWindow(view);
        window.setWidth(mParams.width);
        window.setHeight(mParams.height);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    @Override
    public void showWindow(Context mContext, View view, int i) {
        Log.d(TAG, "MnemonicWordsWindowImpl showWindow()");
       if (isShowing) return;
       isShowing = true;
        // i is the upward offset in pixels from the bottom edge.
        window.showAtLocation(view, Gravity.BOTTOM, 0, i);
    }

    @Override
    public void hideWindow() {
        Log.d(TAG, "MnemonicWordsWindowImpl hideWindow()");
        if (isShowing) {
            window.dismiss();
            isShowing = false;
        }
    }

    @Override
    public void release() {
        // Only logs; the popup and context are kept.
        Log.d(TAG, "MnemonicWordsWindowImpl release()");
    }

}
