package com.obmevo.wallet.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Reports the soft keyboard showing, hiding and changing height for an activity, by watching the
 * visible height of its window.
 */
public class SoftKeyBoardListener {

    /**
     * Visible height changes smaller than this (in pixels) are not a keyboard, e.g. the status or
     * navigation bar changing.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View mRootView;
    private int mRootViewVisibleHeight;
    private int mKeyboardHeight;
    private final OnSoftKeyBoardChangeListener mListener;

    public SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        mListener = listener;
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (mRootViewVisibleHeight == 0) {
                    mRootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (mRootViewVisibleHeight == visibleHeight) {
                    return;
                }
                int diff = mRootViewVisibleHeight - visibleHeight;
                if (diff > MIN_KEYBOARD_HEIGHT) {
                    // The window got shorter: the keyboard came up.
                    mKeyboardHeight = diff;
                    if (mListener != null) {
                        mListener.keyBoardShow(diff);
                    }
                    mRootViewVisibleHeight = visibleHeight;
                } else if (-diff > MIN_KEYBOARD_HEIGHT) {
                    // The window got taller: the keyboard went away.
                    mKeyboardHeight = 0;
                    if (mListener != null) {
                        mListener.keyBoardHide(-diff);
                    }
                    mRootViewVisibleHeight = visibleHeight;
                } else if (mKeyboardHeight > 0) {
                    // A small change while the keyboard is up: it changed height (e.g. a
                    // suggestion strip).
                    mKeyboardHeight += diff;
                    if (mListener != null) {
                        mListener.keyBoardHeiChange(visibleHeight, mKeyboardHeight);
                    }
                    mRootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * Hides the soft keyboard of the activity's window.
     */
    public static void hintKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public interface OnSoftKeyBoardChangeListener {

        /**
         * The keyboard came up; height is its height in pixels.
         */
        void keyBoardShow(int height);

        /**
         * The keyboard went away; height is the height it had.
         */
        void keyBoardHide(int height);

        /**
         * The keyboard stayed up but changed height: height is the window's visible height now,
         * keyboardHeight the keyboard's new height.
         */
        void keyBoardHeiChange(int height, int keyboardHeight);
    }
}
