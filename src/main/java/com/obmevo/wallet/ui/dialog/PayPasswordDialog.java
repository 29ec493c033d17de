package com.obmevo.wallet.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.base.BaseDialog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.widget.PwdEditText;

/**
 *    desc   : 支付密码对话框: the 6-digit pay password, typed on the dialog's own number pad.
 *             The password is handed to the listener when the sixth digit is typed; checking it
 *             is the caller's work (PayUtils.verifyPassword).
 */
public final class PayPasswordDialog {

    /** 支付密码长度 */
    private static final int PASSWORD_LENGTH = 6;

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private static final int[] DIGIT_KEYS = {
                R.id.h10_pay_key_0, R.id.h10_pay_key_1, R.id.h10_pay_key_2, R.id.h10_pay_key_3,
                R.id.h10_pay_key_4, R.id.h10_pay_key_5, R.id.h10_pay_key_6, R.id.h10_pay_key_7,
                R.id.h10_pay_key_8, R.id.h10_pay_key_9};

        /** 监听器对象 */
        private OnListener mListener;
        /** 输入完成或点击关闭后是否自动关闭对话框 */
        private boolean mAutoDismiss = true;

        private final TextView mTitleView;
        private final PwdEditText mPasswordView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.h10_pay_password_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            mTitleView = findViewById(R.id.h10_pay_title);
            mPasswordView = findViewById(R.id.h10_pay_input);
            // Digits come only from the pad below, so the field never raises the soft keyboard.
            mPasswordView.setShowSoftInputOnFocus(false);
            mPasswordView.setFocusable(false);
            mPasswordView.setFocusableInTouchMode(false);

            setOnClickListener(R.id.h10_pay_close, R.id.h10_pay_key_delete);
            setOnClickListener(DIGIT_KEYS);

            // Back key or a tap outside counts as cancelling too.
            addOnCancelListener(dialog -> {
                if (mListener != null) {
                    mListener.onCancel(dialog);
                }
            });
        }

        public Builder setTitle(String title) {
            mTitleView.setText(title);
            return this;
        }

        /**
         * 输入完成（或点击关闭）时是否自动关闭对话框, on by default. Off, the caller dismisses it.
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        /**
         * The activity acts on the password (opens pages, starts requests). With actDoHttp the
         * dialog follows that activity: it is closed when the activity is destroyed.
         */
        public Builder setActDoHttp(Activity activity, boolean actDoHttp) {
            if (actDoHttp && activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            source.getLifecycle().removeObserver(this);
                            if (isShowing()) {
                                getDialog().dismiss();
                            }
                        }
                    }
                });
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 清空已输入的密码
         */
        public void clearInput() {
            mPasswordView.clearText();
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.h10_pay_close) {
                if (mAutoDismiss) {
                    dismiss();
                }
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
                return;
            }

            String password = mPasswordView.getText() == null ? "" : mPasswordView.getText().toString();
            if (id == R.id.h10_pay_key_delete) {
                if (!password.isEmpty()) {
                    mPasswordView.setText(password.substring(0, password.length() - 1));
                }
                return;
            }

            for (int digit = 0; digit < DIGIT_KEYS.length; digit++) {
                if (id != DIGIT_KEYS[digit]) {
                    continue;
                }
                // A full password takes no more digits until it is cleared or shortened.
                if (password.length() >= PASSWORD_LENGTH) {
                    return;
                }
                password = password + digit;
                mPasswordView.setText(password);
                if (password.length() == PASSWORD_LENGTH) {
                    if (mAutoDismiss) {
                        dismiss();
                    }
                    if (mListener != null) {
                        mListener.onCompleted(getDialog(), password);
                    }
                }
                return;
            }
        }
    }

    public interface OnListener {

        /**
         * 输入完成: all six digits are typed.
         */
        void onCompleted(BaseDialog dialog, String password);

        /**
         * 点击取消: the close key, the back key or a tap outside.
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
