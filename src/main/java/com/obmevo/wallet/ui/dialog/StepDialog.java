/*
 * Builds a text-entry dialog inside CommonDialog's custom-view frame, holding one EditTextWithBt
 * field. Once the dialog is shown, it requests the keyboard for that field after a delay. The
 * confirm and cancel buttons, matched by view id, each call autoDismiss() and then pass the
 * entered text or the cancel event to the OnListener.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.widget.EditTextWithBt;

public final class StepDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder>
            implements BaseDialog. OnShowListener, EditTextWithBt.OnChangeLisener {

        private final EditTextWithBt edTextBt;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setCustomView(R.layout.step_dialog);

            edTextBt = findViewById(R.id.ed_bt);
            edTextBt.setOnChangeLisenter(this);

            // Registering the builder as its own show listener is what triggers the delayed
            // keyboard request in onShow.
            addOnShowListener(this);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * {@link BaseDialog.OnShowListener}
         */
        @Override
        public void onShow(BaseDialog dialog) {
            // Waits 500 ms after the dialog appears before asking for the keyboard on the input
            // field.
            postDelayed(() -> showKeyboard(edTextBt), 500);
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                Editable text = edTextBt.getText();
                // A null Editable is sent as an empty string, so onConfirm never receives null
                // content.
                mListener.onConfirm(getDialog(), text != null ? text.toString() : "");
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }

        @Override
        public void onChange(String percent) {
        }

        public interface OnListener {
            default void onCancel(BaseDialog dialog) {}

            void onConfirm(BaseDialog dialog, String content);

            default void onChange(BaseDialog dialog) {}
        }
    }
}
