/*
 * Shared dialog frame on BaseDialog.Builder: the Builder inflates a layout with a title, a
 * container for custom content, and cancel and confirm buttons split by a divider, then registers
 * both buttons with setOnClickListener. Subclasses put their content in with setCustomView and
 * handle the two button ids in their own onClick, as MessageDialog does. Their handlers call
 * autoDismiss, and mAutoDismiss then decides whether the dialog closes. The setters return B, so a
 * chain of calls keeps the subclass's own methods available.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.obmevo.wallet.R;

/**
 *    desc   : 项目通用 Dialog 布局封装：标题、自定义内容区、取消和确定两个按钮
 */
public final class CommonDialog {

    /**
     * The (B) this casts are unchecked. They hold only when a subclass names itself as B, as
     * MessageDialog.Builder does with CommonDialog.Builder<Builder>.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        /** 点击按钮后是否自动关闭 */
        private boolean mAutoDismiss = true;

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        public Builder(Context context) {
            super(context);

            // The content view must be set before the findViewById calls below, or the final
            // fields could not be resolved in the constructor.
            setContentView(R.layout.h5_common_dialog);
            setAnimStyle(BaseDialog.ANIM_DEFAULT);

            mContainerLayout = findViewById(R.id.h5_ll_ui_container);
            mTitleView = findViewById(R.id.h5_tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.h5_v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            setOnClickListener(mCancelView, mConfirmView);
        }

        /**
         * 把自定义布局放进内容区
         */
        public B setCustomView(@LayoutRes int id) {
            // The container is passed as parent so the container's layout params apply.
            // attachToRoot is false because setCustomView adds the view itself.
            return setCustomView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
        }

        public B setCustomView(View view) {
            // Clearing the container first makes each call replace the earlier content instead of
            // stacking it.
            mContainerLayout.removeAllViews();
            mContainerLayout.addView(view);
            return (B) this;
        }

        public B setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        /**
         * 空标题则隐藏标题栏
         */
        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            // A null or empty title hides the title view. TextUtils.isEmpty treats both the same.
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        /**
         * 空文字则隐藏取消按钮，只留确定按钮
         */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            mCancelView.setVisibility(visibility);
            // The divider hides together with the cancel button, so a lone confirm button has no
            // stray line beside it.
            mLineView.setVisibility(visibility);
            return (B) this;
        }

        public B setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        /**
         * The confirm button has no empty check, so it stays visible whatever text it gets.
         */
        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }

        /**
         * 确定按钮（子类用来改文字颜色等）
         */
        protected TextView getConfirmView() {
            return mConfirmView;
        }

        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B) this;
        }

        /**
         * 按设置决定是否关闭（按钮点击时调用）
         */
        public void autoDismiss() {
            // With auto dismiss off, the button handlers leave the dialog open and the caller must
            // close it.
            if (mAutoDismiss) {
                dismiss();
            }
        }
    }
}
