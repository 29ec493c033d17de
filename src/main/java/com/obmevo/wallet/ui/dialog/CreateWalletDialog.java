/*
 * Builds a bottom sheet offering create-wallet and import-wallet rows and tells a listener which
 * one was tapped, through onCreate or onImport. Each tap dismisses the dialog first when
 * auto-dismiss is on.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.hjq.base.BaseDialog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;

public final class CreateWalletDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        LinearLayout create_wallet;
        LinearLayout   import_wallet;

        /** 监听器对象 */
        private OnListener mListener;

        /** 点击按钮后是否自动关闭对话框 */
        private boolean mAutoDismiss = true;
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_wallet_create);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            setCancelable(true);
            create_wallet = findViewById(R.id.create_wallet);
            import_wallet = findViewById(R.id.import_wallet);

            // Both rows are registered with the base builder so their taps arrive in onClick
            // below.
            setOnClickListener(create_wallet, import_wallet);
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The view is compared by identity with the two stored rows. Any other view falls through
         * with no effect. When no listener is set, the tap only closes the dialog, and only if
         * auto-dismiss is on.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == create_wallet) {
                if (mAutoDismiss) {
                    dismiss();
                }

                if (mListener == null) {
                    return;
                }
                mListener.onCreate(getDialog());
            } else if (view == import_wallet) {
                if (mAutoDismiss) {
                    dismiss();
                }

                if (mListener == null) {
                    return;
                }
                mListener.onImport(getDialog());
            }
        }
    }

    /**
     * Each callback receives the dialog, so it can dismiss it when auto-dismiss was turned off.
     */
    public interface OnListener {

        void onCreate(BaseDialog dialog);

        void onImport(BaseDialog dialog);
    }
}
