/*
 * Shows a bottom confirmation sheet with two text fields, filled by setPeopleMoney, plus a close
 * icon and a submit button. Both controls are routed to the builder's onClick. The close icon maps
 * to onCancel and submit maps to onCompleted, and each closes the dialog first when mAutoDismiss
 * is on. The dialog is not cancelable, so only these two controls end it.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeTextView;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;

/**
 * Neither callback carries data; the shown values come only from setPeopleMoney.
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public final class BottomTipDialog {

    public interface OnListener {
        void onCompleted(BaseDialog dialog);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {
        private OnListener mListener;
        private boolean mAutoDismiss = true;
        private final AppCompatImageView closeImgv;
        private final TextView peopleTv,moneyTv;
        private final ShapeTextView submitStv;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_transfer_tip_bottm);
            setCancelable(false);
            closeImgv = findViewById(R.id.closeImgv);
            peopleTv = findViewById(R.id.peopleTv);
            moneyTv = findViewById(R.id.moneyTv);
            submitStv = findViewById(R.id.submitStv);
            setOnClickListener(closeImgv, submitStv);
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
         * The strings are shown as given, with no formatting, so the caller supplies ready-made
         * text such as a name and an amount.
         */
        public Builder setPeopleMoney(String people,String money){
            peopleTv.setText(people);
            moneyTv.setText(money);
            return this;
        }

        /**
         * Dismissal happens before the listener check on both paths, so with mAutoDismiss on the
         * sheet closes even without a listener.
         */
        @Override
        @SingleClick
        public void onClick(View v) {
            if (v == closeImgv) {
                if (mAutoDismiss) {
                    dismiss();
                }

                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }else if (v == submitStv){
                if (mAutoDismiss) {
                    dismiss();
                }
                if (mListener == null) {
                    return;
                }
                mListener.onCompleted(getDialog());
            }
        }
    }
}
