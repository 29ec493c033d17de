package com.obmevo.wallet.other;

import android.util.Log;

import com.hjq.toast.IToastInterceptor;
import com.hjq.toast.ToastUtils;

/**
 *  Toast 拦截器: writes each toast text and the code that raised it to the log when logging is
 *  enabled. It never stops a toast from showing.
 */
public final class ToastLogInterceptor implements IToastInterceptor {

    private static final String TAG = "ToastUtils";

    @Override
    public boolean intercept(CharSequence text) {
        if (AppConfig.isLogEnable()) {
            Log.i(TAG, findCaller() + " " + text);
        }
        return false;
    }

    /**
     * The first stack frame outside the toast classes is the code that asked for the toast,
     * written as "(File.java:123)".
     */
    private static String findCaller() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (className.equals(ToastLogInterceptor.class.getName())
                    || className.startsWith(ToastUtils.class.getName())
                    || className.startsWith("com.obmevo.wallet.action.ToastAction")) {
                continue;
            }
            if (element.getLineNumber() > 0) {
                return "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
            }
        }
        return "";
    }
}
