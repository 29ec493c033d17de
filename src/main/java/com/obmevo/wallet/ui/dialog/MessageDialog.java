/*
 * Message dialog built on CommonDialog: the Builder puts a message layout into the common
 * container and offers setters for the message text, the text size and the confirm button colour.
 * Its onClick maps the two shared button ids to OnListener.onConfirm and onCancel. Each button
 * runs autoDismiss before its callback, so with auto dismiss on, the dialog is already closing
 * when the listener runs.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;

/**
 *    desc   : 消息对话框：标题、消息、确定和取消（取消文字为空时只有确定）
 */
public final class MessageDialog {

    /**
     * Passing itself as the type argument makes the inherited setters such as setTitle return
     * MessageDialog.Builder.
     */
    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        private OnListener mListener;

        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            // This must come after super(context), which creates the container. The message view
            // is then found inside the inflated custom layout.
            setCustomView(R.layout.h5_message_dialog);
            mMessageView = findViewById(R.id.h5_tv_message_message);
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        /**
         * 消息文字大小（sp）
         */
        public Builder setMessageSize(int size) {
            // For example, 14 gives 14sp, which scales with the user's font size setting.
            mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            return this;
        }

        /**
         * 确定按钮文字颜色
         */
        public Builder setOkTextColor(@ColorInt int color) {
            getConfirmView().setTextColor(color);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // autoDismiss runs before the null check, so a dialog with no listener still
                // closes from either button when auto dismiss is on.
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onConfirm(getDialog());
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }
    }

    /**
     * onCancel has an empty default, which leaves onConfirm as the only abstract method, so a
     * lambda can serve as the listener.
     */
    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
