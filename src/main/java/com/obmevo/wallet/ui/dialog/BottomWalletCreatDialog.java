/*
 * Shows a bottom dialog that confirms a wallet was created, with one image and a submit button.
 * When the builder is created, showStyle picks the image from Constants.greenStyle and fills the
 * button with the palette's current color. Tapping submit optionally dismisses the dialog and then
 * calls onCompleted. Unlike the other bottom dialogs this one is cancelable, so back or outside
 * taps can close it without any callback.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeTextView;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.utils.Constants;

/**
 *    钱包创建成功对话框
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public final class BottomWalletCreatDialog {

    public interface OnListener {
        void onCompleted(BaseDialog dialog);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {
        private OnListener mListener;
        private boolean mAutoDismiss = true;
        private final ImageView imgv;
        private final ShapeTextView submitStv;


        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_wallet_create_bottm);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            // A close by back or outside tap goes past onClick, so neither onCompleted nor
            // onCancel fires for it.
            setCancelable(true);
            imgv = findViewById(R.id.imgv);
            submitStv = findViewById(R.id.submitStv);
            setOnClickListener(submitStv);
            // Runs only here, so it reflects greenStyle and PaletteColor.color as they are when
            // the builder is constructed.
            showStyle();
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
         * Only submitStv is routed here; the image is not clickable.
         */
        @Override
        @SingleClick
        public void onClick(View v) {
            if (v == submitStv) {
                if (mAutoDismiss) {
                    dismiss();
                }
                if (mListener == null) {
                    return;
                }
                mListener.onCompleted(getDialog());
            }
        }

        /**
         * The guard keeps a layout without these views from crashing. greenStyle 0 selects one
         * image and 1 selects the other, while any other value keeps the layout's own image; the
         * button color is applied in every case.
         */
        private void showStyle(){
            if (imgv == null || submitStv == null) return;
            switch (Constants.greenStyle) {
                case 0:
                    imgv.setImageResource(R.mipmap.c_create_success);
                    break;
                case 1:
                    imgv.setImageResource(R.mipmap.c_create_success_blue);
                    break;
            }

            submitStv.getShapeDrawableBuilder().setSolidColor(PaletteColor.color).intoBackground();
        }
    }
}
