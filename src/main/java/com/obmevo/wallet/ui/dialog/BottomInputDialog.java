/*
 * Shows a bottom dialog with a text field and cancel and confirm buttons, both tinted with the
 * palette's current color. The Builder routes both buttons to its onClick, which optionally
 * dismisses the dialog and then reports cancel or the entered text. The field's text is trimmed
 * before it reaches onCompleted.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.palette.widget.PaletteColor;

/**
 *    desc   : 密码, 输入内容底部对话框
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public final class BottomInputDialog {

    public interface OnListener {
        void onCompleted(BaseDialog dialog, String text);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {
        private OnListener mListener;
        private boolean mAutoDismiss = true;
        private final ShapeEditText inputSet;
        /**
         * Cancel gets the palette color as text color, confirm as background fill.
         */
        private final ShapeTextView cancleStv, sureStv;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_transfer_bottm);
            // Back and outside taps don't close it; one of the two buttons has to be used.
            setCancelable(false);
            inputSet = findViewById(R.id.inputSet);
            cancleStv = findViewById(R.id.cancleStv);
            sureStv = findViewById(R.id.sureStv);
            cancleStv.getTextColorBuilder().setTextColor(PaletteColor.color).intoTextColor();
            sureStv.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
            setOnClickListener(cancleStv, sureStv);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * With mAutoDismiss on, the dialog closes even when no listener is set, because dismissal
         * comes before the null check.
         */
        @Override
        @SingleClick
        public void onClick(View v) {
            if (v == cancleStv) {
                if (mAutoDismiss) {
                    dismiss();
                }

                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            } else if (v == sureStv) {
                if (mAutoDismiss) {
                    dismiss();
                }
                if (mListener == null) {
                    return;
                }
                // Surrounding whitespace is dropped: "  abc " arrives as "abc", and
                // whitespace-only input arrives as an empty string.
                String str = inputSet.getText().toString().trim();
                mListener.onCompleted(getDialog(), str);
            }
        }
    }
}
