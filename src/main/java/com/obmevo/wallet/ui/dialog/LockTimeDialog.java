/*
 * Shows a bottom dialog of auto-lock choices, marks the stored lock time with a check icon, and
 * reports the chosen value through OnListener. Each value matches its row's minute count (1h gives
 * 60, 4h gives 240), and the always row gives 0. The close button dismisses without reporting
 * anything.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.utils.SystemHelper;
import com.obmevo.wallet.utils.UiUtils;

public final class LockTimeDialog {

    public interface OnListener {

        /**
         * time is 0, 1, 5, 30, 60 or 240, depending on the row tapped.
         */
        void onSelect(BaseDialog dialog, int time);
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        /**
         * One view per choice. onClick tells them apart by view id.
         */
        ImageView close;
        TextView tx_always;

        TextView time1m;
        TextView time5m;

        TextView time30m;


        TextView time1h;

        TextView time4h;

        private OnListener mListener;
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.lock_time_layout);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            setCancelable(true);
            // Stored lock time, read once. It decides which row gets the check mark below.
            int time = AccountManage.getInstance().getLockTime();
            close = findViewById(R.id.close);

            tx_always = findViewById(R.id.tx_always);
            time1m = findViewById(R.id.time1m);
            time5m = findViewById(R.id.time5m);
            time30m = findViewById(R.id.time30m);
            time1h = findViewById(R.id.time1h);
            time4h = findViewById(R.id.time4h);

            setOnClickListener(close, tx_always, time1m, time5m,
                    time30m, time1h, time4h);
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // by hand here to a 20dp square.
            Drawable icon = getDrawable(R.mipmap.ic_currency_check);
            icon.setBounds(0, 0, SystemHelper.dp2px(20), SystemHelper.dp2px(20));

            // Labels are filled from format strings with the counts shown, and onClick converts
            // the hour rows to minutes (1 hour is 60, 4 hours is 240).
            time1m.setText(getString(R.string.str_num_minute, 1));
            time5m.setText(getString(R.string.str_num_minute, 5));
            time30m.setText(getString(R.string.str_num_minute, 30));
            time1h.setText(getString(R.string.str_num_hour, 1));
            time4h.setText(getString(R.string.str_num_hour, 4));

            // The check icon goes on the end side of the text: on the left under RTL and on the
            // right otherwise. A stored value outside these six cases leaves every row unmarked.
            switch (time) {
                case 0:
                    if (UiUtils.isRtl()) {
                        tx_always.setCompoundDrawables(icon, null, null, null);
                    } else {
                        tx_always.setCompoundDrawables(null, null, icon, null);
                    }
                    break;
                case 1:
                    if (UiUtils.isRtl()) {
                        time1m.setCompoundDrawables(icon, null, null, null);
                    } else {
                        time1m.setCompoundDrawables(null, null, icon, null);
                    }
                    break;
                case 5:
                    if (UiUtils.isRtl()) {
                        time5m.setCompoundDrawables(icon, null, null, null);
                    } else {
                        time5m.setCompoundDrawables(null, null, icon, null);
                    }
                    break;
                case 30:
                    if (UiUtils.isRtl()) {
                        time30m.setCompoundDrawables(icon, null, null, null);
                    } else {
                        time30m.setCompoundDrawables(null, null, icon, null);
                    }
                    break;
                case 60:
                    if (UiUtils.isRtl()) {
                        time1h.setCompoundDrawables(icon, null, null, null);
                    } else {
                        time1h.setCompoundDrawables(null, null, icon, null);
                    }
                    break;
                case 240:
                    if (UiUtils.isRtl()) {
                        time4h.setCompoundDrawables(icon, null, null, null);
                    } else {
                        time4h.setCompoundDrawables(null, null, icon, null);
                    }
                    break;
            }


        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Fallback value, used only when the tapped view's id matches none of the branches
            // below.
            int time = 1;
            if (id == R.id.close) {
                // Close dismisses even when auto-dismiss is off.
                getDialog().dismiss();
                // Closing must not report a lock time selection
                return;
            } else if (id == R.id.tx_always) {
                time = 0;
            } else if (id == R.id.time1m) {
                time = 1;
            } else if (id == R.id.time5m) {
                time = 5;
            } else if (id == R.id.time30m) {
                time = 30;
            } else if (id == R.id.time1h) {
                time = 60;
            } else if (id == R.id.time4h) {
                time = 240;
            }
            // With auto-dismiss on, the dialog is already dismissed when the listener runs.
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener == null) {
                return;
            }

            mListener.onSelect(getDialog(), time);
        }


    }
}
