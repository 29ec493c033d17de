/*
 * Builds a bottom sheet warning dialog with two choice rows and reports the choice to a listener.
 * The button labels come from the str_still_to_copy and str_no_copy strings. The get_more row maps
 * to onSure and the get_mnemonic row to onCancle. Each tap first dismisses the dialog when
 * auto-dismiss is on.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;

public final class CopyWarnningDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        LinearLayout   get_mnemonic;
        LinearLayout   get_more;

        TextView cancle;
        TextView sure;
        /**
         * Starts empty; setPrivateKey only stores a value here and writes nothing to a view.
         */
        private String privateKey = "";
        /** 监听器对象 */
        private OnListener mListener;

        /** 点击按钮后是否自动关闭对话框 */
        private boolean mAutoDismiss = true;
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_copy_warnning);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            setCancelable(true);
            get_more = findViewById(R.id.get_more);
            get_mnemonic = findViewById(R.id.get_mnemonic);

            cancle = (TextView)findViewById(R.id.dialog_cancle);
            sure = (TextView)findViewById(R.id.dialog_sure);

            sure.setText(getString(R.string.str_still_to_copy));
            cancle.setText(getString(R.string.str_no_copy));
            // Only these two rows are routed to onClick; sure and cancle are just given text.
            setOnClickListener(get_more, get_mnemonic);
        }

        public Builder setPrivateKey(String privateKey){
            this.privateKey = privateKey;
            return this;
        }

        /**
         * Defaults to true; pass false to keep the dialog open so the listener decides when to
         * close it.
         */
        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Dismissal happens before the callback, and a missing listener turns the tap into a plain
         * close, or into no action if auto-dismiss is off.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == get_more) {
                if (mAutoDismiss) {
                    dismiss();
                }

                if (mListener == null) {
                    return;
                }
                mListener.onSure(getDialog());
            } else if (view == get_mnemonic) {
                if (mAutoDismiss) {
                    dismiss();
                }

                if (mListener == null) {
                    return;
                }
                mListener.onCancle(getDialog());
            }
        }
    }

    public interface OnListener {

        void onSure(BaseDialog dialog);

        void onCancle(BaseDialog dialog);
    }
}
