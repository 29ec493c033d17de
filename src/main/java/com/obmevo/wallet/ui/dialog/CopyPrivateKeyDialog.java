/*
 * Builds a bottom sheet that shows a private key string above two option rows and forwards the
 * user's choice to a listener. The constructor inflates the layout, shows the separator line and
 * sets fixed title and button texts. setPrivateKey then writes the key into the text view. onClick
 * maps the get_more row to onSure and the get_mnemonic row to onCancle, dismissing first when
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

public final class CopyPrivateKeyDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        LinearLayout   get_mnemonic;
        LinearLayout   get_more;

        TextView  create_title;
        TextView imgv;
        TextView cancle;
        TextView sure;
        /**
         * Starts empty, so the key view shows nothing until setPrivateKey is called.
         */
        private String privateKey = "";
        /** 监听器对象 */
        private OnListener mListener;

        /** 点击按钮后是否自动关闭对话框 */
        private boolean mAutoDismiss = true;

        View line ;
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_show_mnemonic);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            setCancelable(true);
           line =  findViewById(R.id.line);
           // Forces the separator visible, whatever visibility the layout declares.
           line.setVisibility(View.VISIBLE);
            get_more = findViewById(R.id.get_more);
            get_mnemonic = findViewById(R.id.get_mnemonic);

            create_title = findViewById(R.id.create_title);
            imgv = findViewById(R.id.imgv);

            cancle = (TextView)findViewById(R.id.dialog_cancle);
            sure = (TextView)findViewById(R.id.dialog_sure);

            create_title.setText(getString(R.string.d_ulla_fasdg));

            // privateKey is still empty at this point; the real value arrives through
            // setPrivateKey.
            imgv.setText(privateKey);
            sure.setText(getString(R.string.d_ulla_fasdgshg));
            cancle.setText(getString(R.string.d_ulla_asdfg));
            // Registers only the two rows with the base builder so their taps reach onClick; sure
            // and cancle only get label text.
            setOnClickListener(get_more, get_mnemonic);
        }

        /**
         * Updates both the stored key and the visible text, so the view needs no separate refresh.
         */
        public Builder setPrivateKey(String privateKey){
            this.privateKey = privateKey;
            imgv.setText(privateKey);
            return this;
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
         * With mAutoDismiss true the dialog is closed before the listener runs, so the listener
         * gets an already-dismissed dialog. With no listener the tap only closes it, or does
         * nothing if auto-dismiss is off.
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

    /**
     * Both callbacks get the dialog, so a listener that turned auto-dismiss off can close it
     * itself.
     */
    public interface OnListener {

        void onSure(BaseDialog dialog);

        void onCancle(BaseDialog dialog);
    }
}
