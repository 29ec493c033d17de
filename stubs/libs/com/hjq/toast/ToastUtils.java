// Stand-in for the Toaster library (com.hjq.toast.ToastUtils): shows android.widget.Toast on the
// main thread, built with the style given to init and passed through the interceptor first.
package com.hjq.toast;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {

    /** Texts longer than this stay on screen for Toast.LENGTH_LONG. */
    private static final int LONG_TEXT_LENGTH = 20;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static Application sApplication;
    private static IToastStyle<?> sStyle;
    private static IToastInterceptor sInterceptor;
    private static boolean sDebugMode;
    private static Toast sLastToast;

    private ToastUtils() {}

    public static void init(Application application, IToastStyle<?> style) {
        sApplication = application;
        sStyle = style;
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    /** Shows the string with this resource id, or the number itself if it names no string. */
    public static void show(int id) {
        if (!checkInit()) {
            return;
        }
        CharSequence text;
        try {
            text = sApplication.getResources().getText(id);
        } catch (Resources.NotFoundException e) {
            text = String.valueOf(id);
        }
        show(text);
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    public static void show(CharSequence text) {
        if (!checkInit() || TextUtils.isEmpty(text)) {
            return;
        }
        if (sInterceptor != null && sInterceptor.intercept(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            MAIN_HANDLER.post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        if (sLastToast != null) {
            sLastToast.cancel();
        }
        int duration = text.length() > LONG_TEXT_LENGTH ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // The toast keeps its text even when the style's view shows it, so Android (and anything
        // reading the toast) knows what it says.
        Toast toast = Toast.makeText(sApplication, text, duration);
        if (sStyle != null) {
            View view = sStyle.createView(sApplication);
            TextView messageView = view.findViewById(android.R.id.message);
            if (messageView == null && view instanceof TextView) {
                messageView = (TextView) view;
            }
            if (messageView != null) {
                messageView.setText(text);
            }
            toast.setView(view);
            toast.setGravity(sStyle.getGravity(), sStyle.getXOffset(), sStyle.getYOffset());
        }
        sLastToast = toast;
        toast.show();
    }

    /** Before init a toast cannot be shown: debug mode fails loudly, release drops it. */
    private static boolean checkInit() {
        if (sApplication != null) {
            return true;
        }
        if (sDebugMode) {
            throw new IllegalStateException("ToastUtils.init has not been called");
        }
        return false;
    }
}
