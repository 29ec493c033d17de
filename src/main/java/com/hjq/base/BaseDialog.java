/*
 * Dialog with a transparent, untitled window, plus a builder that collects settings before the
 * dialog exists. The dialog registers itself as its own platform show, cancel and dismiss listener
 * and fans each event out to lists of typed listeners; platform setOn*Listener calls are wrapped
 * and added to those lists instead of replacing anything. Each builder setter stores its value
 * and, once the dialog is created, also applies it to the live dialog. create() writes the stored
 * values into the window attributes and moves queued listeners onto the dialog. Posted runnables
 * share one main-thread Handler keyed by the dialog, and each dismiss clears them.
 */
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.hjq.base.action.AnimAction;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : Dialog 技术基类
 */
public class BaseDialog extends AppCompatDialog implements AnimAction, DialogInterface.OnShowListener,
        DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /**
     * Shared by all dialogs; tasks are tagged with their dialog as token so one dialog's dismiss
     * removes only its own.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Insertion order is call order; the add* methods drop null and already present listeners.
     */
    private final List<OnShowListener> mShowListeners = new ArrayList<>();
    private final List<OnCancelListener> mCancelListeners = new ArrayList<>();
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    /**
     * Theme id 0 lets AppCompatDialog resolve the default dialog theme from the context.
     */
    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Requested in the constructor because window features must be requested before any
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // The builder's content view brings its own background; the window itself is clear.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // super is called so the platform hooks point at this dialog; the overridden setters below
        // would only wrap the listener into the lists.
        super.setOnShowListener(this);
        super.setOnCancelListener(this);
        super.setOnDismissListener(this);
    }

    /**
     * 设置宽度
     */
    public void setWidth(int width) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // The attributes are read, changed and written back because setAttributes applies a whole
        // LayoutParams object; width is in pixels or MATCH_PARENT or WRAP_CONTENT.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        window.setAttributes(params);
    }

    /**
     * 设置高度
     */
    public void setHeight(int height) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = height;
        window.setAttributes(params);
    }

    /**
     * 设置重心
     */
    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(gravity);
    }

    /**
     * 设置动画样式
     */
    public void setWindowAnimations(@StyleRes int id) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setWindowAnimations(id);
    }

    /**
     * 设置背景遮盖层开关
     */
    public void setBackgroundDimEnabled(boolean enabled) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Only the dim flag is toggled; the dim amount is left as it is.
        if (enabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void addOnShowListener(@Nullable OnShowListener listener) {
        // contains uses equals, so adding the same listener object twice keeps one entry.
        if (listener != null && !mShowListeners.contains(listener)) {
            mShowListeners.add(listener);
        }
    }

    public void addOnCancelListener(@Nullable OnCancelListener listener) {
        if (listener != null && !mCancelListeners.contains(listener)) {
            mCancelListeners.add(listener);
        }
    }

    public void addOnDismissListener(@Nullable OnDismissListener listener) {
        if (listener != null && !mDismissListeners.contains(listener)) {
            mDismissListeners.add(listener);
        }
    }

    /**
     * The platform listeners are kept by this class; they are mapped onto the add* lists.
     */
    @Override
    public void setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
        // null is ignored, so setOnShowListener(null) does not remove earlier listeners.
        if (listener == null) {
            return;
        }
        // Each call wraps the listener in a new lambda, so the duplicate check never matches and
        // setting the same listener twice makes it run twice.
        addOnShowListener(dialog -> listener.onShow(dialog));
    }

    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        if (listener == null) {
            return;
        }
        addOnCancelListener(dialog -> listener.onCancel(dialog));
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        if (listener == null) {
            return;
        }
        addOnDismissListener(dialog -> listener.onDismiss(dialog));
    }

    public boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        // The same clamping and token scheme as the activity; the token lets onDismiss remove
        // these tasks.
        return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + delayMillis);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Looping over a copy lets a listener add or remove listeners during the callback without
        // ConcurrentModificationException.
        for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
            // Passes this BaseDialog rather than the DialogInterface argument, so listeners get
            // the typed dialog.
            listener.onShow(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        for (OnCancelListener listener : new ArrayList<>(mCancelListeners)) {
            listener.onCancel(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Pending posts are dropped on every dismiss, even if the dialog is shown again later.
        HANDLER.removeCallbacksAndMessages(this);
        for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
            listener.onDismiss(this);
        }
    }

    /**
     * Dialog 创建器
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements AnimAction, View.OnClickListener {

        /** 上下文对象 */
        private final Context mContext;
        /** 宿主 Activity（上下文不是 Activity 时为空） */
        @Nullable
        private final Activity mActivity;
        /** Dialog 对象 */
        private BaseDialog mDialog;
        /** Dialog 布局 */
        private View mContentView;

        /** 主题样式 */
        private int mThemeId;
        /** 动画样式 */
        private int mAnimStyle = ANIM_DEFAULT;
        /** 重心位置 */
        private int mGravity = Gravity.NO_GRAVITY;
        /** 宽度和高度 */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        /** 是否能够被取消 */
        private boolean mCancelable = true;
        /** 点击空白是否能够取消 */
        private boolean mCanceledOnTouchOutside = true;
        /** 背景遮盖层开关 */
        private boolean mBackgroundDimEnabled = true;
        /** 背景遮盖层透明度 */
        private final float mBackgroundDimAmount = 0.5f;

        /**
         * Listeners added before create() are queued here; create() moves them onto the dialog and
         * empties these lists.
         */
        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        private final List<OnCancelListener> mCancelListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
            // Unwraps ContextWrappers to find the host Activity; null for a context with no
            // Activity behind it, such as the application context.
            mActivity = findActivity(context);
        }

        /**
         * 设置主题 id
         */
        public B setThemeStyle(@StyleRes int id) {
            // The theme takes effect only when the dialog is constructed, so a change after
            // creation is refused.
            if (isCreated()) {
                throw new IllegalStateException("are you ok?");
            }
            mThemeId = id;
            // The unchecked cast returns the builder as its subclass type, so chained calls keep
            // subclass methods.
            return (B) this;
        }

        /**
         * 设置布局
         */
        public B setContentView(@LayoutRes int id) {
            // 这里解释一下，为什么要传 new FrameLayout，因为如果不传的话，XML 的根布局获取到的 LayoutParams 对象会为空，也就会导致宽高参数解析不出来
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            // Stored even after creation so a later create() reuses the same view.
            mContentView = view;

            // After creation only the content is swapped; size and gravity are not read again from
            // the new view.
            if (isCreated()) {
                mDialog.setContentView(view);
                return (B) this;
            }

            ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
            // The layout's own size is used only while both width and height are still
            // WRAP_CONTENT; for example, a root with match_parent width and wrap_content height
            // gives mWidth MATCH_PARENT, but an earlier setWidth call blocks this.
            if (layoutParams != null && mWidth == ViewGroup.LayoutParams.WRAP_CONTENT
                    && mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // 如果当前没有设置宽高，就使用布局中的宽高
                setWidth(layoutParams.width);
                // setWidth and setHeight write back into the same layoutParams, so these calls
                // also keep the view consistent.
                setHeight(layoutParams.height);
            }

            // 如果当前没有设置重心，就自动获取布局重心
            if (mGravity == Gravity.NO_GRAVITY) {
                // Gravity is read only from FrameLayout.LayoutParams, which is what inflating with
                // a FrameLayout parent yields; it is the root's layout_gravity.
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    int gravity = ((FrameLayout.LayoutParams) layoutParams).gravity;
                    // A root without layout_gravity leaves mGravity unset, and create() then falls
                    // back to CENTER.
                    if (gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                        setGravity(gravity);
                    }
                }
            }
            return (B) this;
        }

        /**
         * 设置重心位置
         */
        public B setGravity(int gravity) {
            // 适配布局反方向
            mGravity = Gravity.getAbsoluteGravity(gravity, mContext.getResources().getConfiguration().getLayoutDirection());
            // mGravity holds the absolute value; for example START under a right-to-left layout is
            // stored and applied as RIGHT.
            if (isCreated()) {
                mDialog.setGravity(mGravity);
            }
            return (B) this;
        }

        /**
         * 设置宽度
         */
        public B setWidth(int width) {
            mWidth = width;
            // Once created, the size goes only to the window attributes; the content view's params
            // are left untouched.
            if (isCreated()) {
                mDialog.setWidth(width);
                return (B) this;
            }
            // Before creation the size is also written into the content view's params, so what the
            // view reports matches what create() will apply.
            if (mContentView != null) {
                ViewGroup.LayoutParams params = mContentView.getLayoutParams();
                if (params != null) {
                    params.width = width;
                    mContentView.setLayoutParams(params);
                }
            }
            return (B) this;
        }

        /**
         * 设置高度
         */
        public B setHeight(int height) {
            mHeight = height;
            if (isCreated()) {
                mDialog.setHeight(height);
                return (B) this;
            }
            if (mContentView != null) {
                ViewGroup.LayoutParams params = mContentView.getLayoutParams();
                if (params != null) {
                    params.height = height;
                    mContentView.setLayoutParams(params);
                }
            }
            return (B) this;
        }

        /**
         * 是否可以取消
         */
        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (isCreated()) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        /**
         * 是否可以通过点击空白区域取消
         */
        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            // On a live dialog the touch-outside flag is applied only while cancelable, because
            // Dialog.setCanceledOnTouchOutside(true) also makes a dialog cancelable.
            if (isCreated() && mCancelable) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        /**
         * 设置动画，已经封装好几种样式，具体可见{@link BaseDialog}类
         */
        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            if (isCreated()) {
                mDialog.setWindowAnimations(id);
            }
            return (B) this;
        }

        /**
         * 设置背景遮盖层开关
         */
        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            if (isCreated()) {
                mDialog.setBackgroundDimEnabled(enabled);
            }
            return (B) this;
        }

        public B addOnShowListener(@NonNull OnShowListener listener) {
            // Before creation listeners are queued, and the queue accepts duplicates; after
            // creation they go straight to the dialog, which drops duplicates, as it also does for
            // queued ones at create().
            if (isCreated()) {
                mDialog.addOnShowListener(listener);
            } else {
                mShowListeners.add(listener);
            }
            return (B) this;
        }

        public B addOnCancelListener(@NonNull OnCancelListener listener) {
            if (isCreated()) {
                mDialog.addOnCancelListener(listener);
            } else {
                mCancelListeners.add(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(@NonNull OnDismissListener listener) {
            if (isCreated()) {
                mDialog.addOnDismissListener(listener);
            } else {
                mDismissListeners.add(listener);
            }
            return (B) this;
        }

        /**
         * 设置点击事件：监听对象为当前 Builder
         */
        public B setOnClickListener(@IdRes int... ids) {
            // Requires a content view, since findViewById throws without one; clicks reach this
            // builder's onClick.
            for (int id : ids) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
            return (B) this;
        }

        public B setOnClickListener(View... views) {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
            return (B) this;
        }

        /**
         * 创建
         */
        public BaseDialog create() {
            // 判断布局是否为空
            if (mContentView == null) {
                throw new IllegalArgumentException("are you ok?");
            }

            // 如果当前正在显示
            if (isShowing()) {
                // Rebuilding while shown first dismisses the old dialog, which fires its dismiss
                // listeners.
                dismiss();
            }

            // 如果当前没有设置重心，就设置一个默认的重心
            if (mGravity == Gravity.NO_GRAVITY) {
                mGravity = Gravity.CENTER;
            }

            // Listeners already on the previous dialog are copied into the queues so the new
            // dialog gets them too; the queues were emptied by the last create(), so nothing is
            // added twice.
            if (mDialog != null) {
                mShowListeners.addAll(mDialog.mShowListeners);
                mCancelListeners.addAll(mDialog.mCancelListeners);
                mDismissListeners.addAll(mDialog.mDismissListeners);
            }

            // createDialog is the hook that lets subclasses supply another dialog type.
            mDialog = createDialog(mContext, mThemeId);

            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            // Skipped for non-cancelable dialogs so that setCanceledOnTouchOutside(true) cannot
            // make them cancelable.
            if (mCancelable) {
                mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            }

            Window window = mDialog.getWindow();
            if (window != null) {
                // Width, height and gravity are applied together in the single setAttributes call
                // at the end.
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = mWidth;
                params.height = mHeight;
                params.gravity = mGravity;
                // Only a style other than ANIM_DEFAULT overrides the window animation; otherwise
                // the theme's animation stays.
                if (mAnimStyle != ANIM_DEFAULT) {
                    params.windowAnimations = mAnimStyle;
                }
                if (mBackgroundDimEnabled) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    // The dim amount is always the fixed field value of 0.5.
                    window.setDimAmount(mBackgroundDimAmount);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                window.setAttributes(params);
            }

            for (OnShowListener listener : mShowListeners) {
                mDialog.addOnShowListener(listener);
            }
            for (OnCancelListener listener : mCancelListeners) {
                mDialog.addOnCancelListener(listener);
            }
            for (OnDismissListener listener : mDismissListeners) {
                mDialog.addOnDismissListener(listener);
            }
            mShowListeners.clear();
            mCancelListeners.clear();
            mDismissListeners.clear();
            return mDialog;
        }

        /**
         * 创建 Dialog 对象（子类可以重写此方法来改变 Dialog 类型）
         */
        protected BaseDialog createDialog(Context context, @StyleRes int themeId) {
            return new BaseDialog(context, themeId);
        }

        /**
         * 显示（返回当前 Builder，方便保存后再次使用）
         */
        public B show() {
            // Nothing is shown when the host activity is finishing or destroyed; the builder is
            // still returned so calls can chain.
            if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
                return (B) this;
            }
            if (!isCreated()) {
                // The dialog is created lazily on the first show, and later shows reuse it.
                create();
            }
            if (!isShowing()) {
                mDialog.show();
            }
            return (B) this;
        }

        /**
         * 销毁当前 Dialog
         */
        public void dismiss() {
            // Skipped when the host activity is finishing or destroyed; a null dialog means
            // nothing was created yet.
            if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
                return;
            }
            if (mDialog == null) {
                return;
            }
            mDialog.dismiss();
        }

        @Override
        public void onClick(View view) {
            // 默认不处理，由子类重写
        }

        public Context getContext() {
            return mContext;
        }

        @Nullable
        public Activity getActivity() {
            return mActivity;
        }

        /**
         * 当前 Dialog 是否创建了
         */
        public boolean isCreated() {
            return mDialog != null;
        }

        /**
         * 当前 Dialog 是否显示了
         */
        public boolean isShowing() {
            return isCreated() && mDialog.isShowing();
        }

        /**
         * 获取 Dialog 对象
         */
        public BaseDialog getDialog() {
            return mDialog;
        }

        /**
         * 获取 Dialog 的根布局
         */
        public View getContentView() {
            return mContentView;
        }

        /**
         * 根据 id 查找 View
         */
        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                // 没有 setContentView 就想 findViewById ?
                throw new IllegalStateException("are you ok?");
            }
            return mContentView.findViewById(id);
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        public String getString(@StringRes int id, Object... formatArgs) {
            return mContext.getString(id, formatArgs);
        }

        public int getColor(@ColorRes int id) {
            return ContextCompat.getColor(mContext, id);
        }

        public Drawable getDrawable(@DrawableRes int id) {
            return ContextCompat.getDrawable(mContext, id);
        }

        /**
         * 延迟执行：Dialog 创建后交给 Dialog，否则交给主线程
         */
        public boolean post(Runnable runnable) {
            return postDelayed(runnable, 0);
        }

        public boolean postDelayed(Runnable runnable, long delayMillis) {
            if (isCreated()) {
                // After creation the task is posted through the dialog, so a dismiss removes it.
                return mDialog.postDelayed(runnable, delayMillis);
            }
            // Before creation the task has no token, so a later dismiss does not cancel it;
            // negative delays become 0.
            return HANDLER.postDelayed(runnable, Math.max(delayMillis, 0));
        }

        /**
         * 跳转 Activity：上下文不是 Activity 时加上 FLAG_ACTIVITY_NEW_TASK
         */
        public void startActivity(Intent intent) {
            if (mActivity == null) {
                // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                return;
            }
            mActivity.startActivity(intent);
        }

        /**
         * 软键盘
         */
        public void showKeyboard(View view) {
            if (view == null) {
                return;
            }
            InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager == null) {
                return;
            }
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }

        @Nullable
        private static Activity findActivity(Context context) {
            // Walks down base contexts; stops at the first Activity, at a context that is not a
            // wrapper, or at a null base.
            while (context != null) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                if (!(context instanceof ContextWrapper)) {
                    return null;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }

    /**
     * 显示监听器
     */
    public interface OnShowListener {

        /**
         * Dialog 显示了
         */
        void onShow(BaseDialog dialog);
    }

    /**
     * 取消监听器
     */
    public interface OnCancelListener {

        /**
         * Dialog 取消了
         */
        void onCancel(BaseDialog dialog);
    }

    /**
     * 销毁监听器
     */
    public interface OnDismissListener {

        /**
         * Dialog 销毁了
         */
        void onDismiss(BaseDialog dialog);
    }
}
