/*
 * Time-based guards against repeated taps. isFastClick and animClick share lastClickTime, so a
 * call to either one restarts the window for both, while refresh keeps its own timestamp.
 * isOnDoubleClick keeps the last two uptime readings in a two-slot array.
 */
package com.obmevo.wallet.other;

import android.os.SystemClock;

/**
 *    desc   : 点击 辅助类
 */
public final class DoubleClickHelper {

    private final static int FAST_CLICK_DELAY_TIME = 1500;         // 快速点击的间隔
    private final static int Refresh_FAST_CLICK_DELAY_TIME = 600;         // 快速点击的间隔
    private final static int ANIM_FAST_CLICK_DELAY_TIME = 120;         // 快速点击的间隔
    private static long lastClickTime;
    private static long lastRefreshTime;

    /** 辅助数组 */
    private static final long[] TIME_ARRAY = new long[2];

    public static  boolean isFastClick() {
        long nowTime = System.currentTimeMillis();
        // The timestamp is updated even when the tap is rejected, so taps kept under 1500 ms apart
        // stay rejected; the first call compares against 0 and passes.
        boolean isClick = (nowTime - lastClickTime) < FAST_CLICK_DELAY_TIME;
        lastClickTime = nowTime;
        return isClick;
    }

    public static  boolean animClick() {
        long nowTime = System.currentTimeMillis();
        // Uses the same timestamp as isFastClick, but with only a 120 ms window.
        boolean isClick = (nowTime - lastClickTime) < ANIM_FAST_CLICK_DELAY_TIME;
        lastClickTime = nowTime;
        return isClick;
    }

    public static  boolean refresh() {
        long nowTime = System.currentTimeMillis();
        boolean isClick = (nowTime - lastRefreshTime) < Refresh_FAST_CLICK_DELAY_TIME;
        lastRefreshTime = nowTime;
        return isClick;
    }

    /**
     * 是否有连续的双击，避免多次快速点击
     */
    public static boolean isOnDoubleClick() {
        return isOnDoubleClick(1500);
    }
     
    public static boolean isOnDoubleClick(int DOUBLE_CLICK_TIME) {
        // Shifts the older reading into slot 0 and stores now in slot 1; for taps at 1000 and 2000
        // with the default 1500, slot 0 = 1000 ≥ 2000 − 1500 = 500, so it returns true.
        System.arraycopy(TIME_ARRAY, 1, TIME_ARRAY, 0, TIME_ARRAY.length - 1);
        TIME_ARRAY[TIME_ARRAY.length - 1] = SystemClock.uptimeMillis();
        return TIME_ARRAY[0] >= (SystemClock.uptimeMillis() - DOUBLE_CLICK_TIME);
    }
}
