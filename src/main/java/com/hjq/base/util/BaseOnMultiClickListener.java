/*
 * Click listener base that drops any click arriving less than 600 ms after the last accepted one
 * and forwards the rest to onMultiClick. lastClickTime is static, so one window is shared by every
 * instance.
 */
package com.hjq.base.util;

import android.util.Log;
import android.view.View;

/**
 *    desc   : 快速点击工具类
 */
public abstract class BaseOnMultiClickListener implements View.OnClickListener {

    /** 最近一次点击的时间 */
    private static long lastClickTime;
    /** 最小间隔点击 */
    private static final int MIN_CLICK_DELAY_TIME = 600;

    /** 日志 TAG */
    private static final String TAG = "BaseOnMultiClick";

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Example: accepted at 1000 ms, a click at 1500 is rejected (500 < 600) without moving the
        // mark, and a click at 1700 is accepted.
        if (Math.abs(currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        } else {
            Log.i(TAG, "Click event rejected.");
        }
    }

    /**
     * 防止快速点击事件
     */
    public abstract void onMultiClick(View v);
}
