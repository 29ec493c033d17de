/*
 * Shows a bottom dialog that holds a NumberKeyBoardView and forwards its events to an OnListener.
 * Each text change is passed on as it happens, and pressing done passes the final text. The dialog
 * stays open after done unless setAutoDismiss(true) is called. The background is not dimmed, so
 * the screen behind it stays fully visible while typing.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.Context;
import android.view.Gravity;

import com.hjq.base.BaseDialog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.widget.NumberKeyBoardView;

/**
 *    desc   : 底部数字键盘
 */
@SuppressWarnings({"unused"})
public final class BottomNumberDialog {

    public interface OnListener {
        void onDone(BaseDialog dialog, String text);

        void onTextChange(BaseDialog dialog, String text);
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {
        private OnListener mListener;
        /**
         * Defaults to false, unlike the other bottom dialogs, so done keeps the keyboard open
         * unless asked otherwise.
         */
        private boolean mAutoDismiss = false;
        private NumberKeyBoardView numberKeyBoardView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_bottm_number);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            setBackgroundDimEnabled(false);
            numberKeyBoardView = findViewById(R.id.numberKeyBoard);
            // The keyboard owns the typed text; this builder only relays it with the dialog
            // attached.
            numberKeyBoardView.setOnListener(new NumberKeyBoardView.OnListener() {
                @Override
                public void onTextChange(String text) {
                    if (mListener !=null) {
                        mListener.onTextChange(getDialog(), text);
                    }

                }
                @Override
                public void onDone(String text) {
                    // Dismisses before notifying, so the listener runs after the close has been
                    // requested.
                    if (mAutoDismiss) {
                        dismiss();
                    }
                    if (mListener != null) {
                        mListener.onDone(getDialog(), text);
                    }
                }
            });
        }

        /**
         * 点击 Done 按钮是否自动关闭对话框
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Passed straight to the keyboard view, which controls how the done key is labelled.
         */
        public Builder setDoneText(String text){
            numberKeyBoardView.setDoneText(text);
            return this;
        }

    }
}
