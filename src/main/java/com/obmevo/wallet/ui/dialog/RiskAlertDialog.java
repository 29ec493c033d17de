/*
 * Builds a two-button warning dialog on top of CommonDialog.Builder. The constructor fills in the
 * custom layout, message, title and button texts, and tints the confirm button with the palette
 * colour. setListener stores the callbacks, and onClick sends each button press to one of them.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.palette.widget.PaletteColor;

/**
 *    desc   : 第三方 DApp 风险提示：确定继续打开，取消放弃
 */
public final class RiskAlertDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.h5_message_dialog);
            // The message view only exists after setCustomView has inflated the layout, so this
            // lookup has to come after that call.
            TextView messageView = findViewById(R.id.h5_tv_message_message);
            messageView.setText(R.string.h5_risk_alert_message);
            setTitle(R.string.h5_risk_alert_title);
            setConfirm(R.string.h5_risk_alert_confirm);
            setCancel(R.string.common_cancel);
            // The confirm view is tinted after setConfirm has set its text, so only its colour
            // changes here.
            getConfirmView().setTextColor(PaletteColor.color);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // The button ids come from the CommonDialog layout. Clicks on any other view fall
            // through both branches and do nothing.
            if (viewId == R.id.tv_ui_confirm) {
                // Dismissal comes before the null check, so both buttons close the dialog the same
                // way even when no listener was set.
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

    public interface OnListener {

        /**
         * 用户确认继续
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 用户取消
         */
        void onCancel(BaseDialog dialog);
    }
}
