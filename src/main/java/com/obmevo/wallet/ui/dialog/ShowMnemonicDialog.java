/*
 * Builds a bottom-anchored, cancelable sheet with two tappable rows and sends a tap on either row
 * to the matching OnListener callback. The Builder inflates the layout and registers both rows for
 * clicks. Its onClick tells the rows apart by comparing the clicked view with the stored row
 * references. setAutoDismiss and setListener only store values that are read at click time, so
 * either can be called at any point before a tap.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.hjq.base.BaseDialog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;

public final class ShowMnemonicDialog {

    public interface OnListener {
        void onMore(BaseDialog dialog);
        void onGet(BaseDialog dialog);
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>{
        private OnListener mListener;
        private boolean mAutoDismiss = true;
        LinearLayout get_more, get_mnemonic;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_show_mnemonic);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            setCancelable(true);

            get_more = findViewById(R.id.get_more);
            get_mnemonic = findViewById(R.id.get_mnemonic);
            setOnClickListener(get_more,get_mnemonic);
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // The sheet is dismissed before the callback runs. With auto-dismiss on, a missing
            // listener still closes the sheet, and getDialog() is passed to the callback even
            // after dismiss().
            if (view == get_more) {
                if (mAutoDismiss) {
                    dismiss();
                }
                if (mListener == null) {
                    return;
                }
                mListener.onMore(getDialog());
            } else if (view == get_mnemonic) {
                if (mAutoDismiss) {
                    dismiss();
                }
                if (mListener == null) {
                    return;
                }
                mListener.onGet(getDialog());
            }
        }
    }
}
