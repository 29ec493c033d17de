/*
 * Binds the content of a full-screen transfer dialog that works in two steps: first a tip panel,
 * then a panel showing three values set by setAdd. onBind looks up the views, wires the close icon
 * and the action button, and then calls onTipShow so the listener can fill them in. What the
 * action button does depends on showAddress, which only switchShowAdd changes. In the first step
 * the button asks the listener through onGoShowAdd to move on; in the second it dismisses the
 * dialog and calls onGoShowPsw.
 */
package com.obmevo.wallet.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.base.BaseActivity;
import com.hjq.shape.view.ShapeTextView;
import com.obmevo.wallet.R;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

public class TransferTipWidget extends OnBindView<FullScreenDialog> {

    private OnTransferTipListener tipListener;

    public TransferTipWidget(BaseActivity activity, OnTransferTipListener tipListener) {
        super(R.layout.dialog_transfer_tip_layout);
        this.tipListener = tipListener;
    }

    public TransferTipWidget(OnTransferTipListener tipListener) {
        super(R.layout.dialog_transfer_tip_layout);
        this.tipListener = tipListener;
    }

    private TextView titleTv;
    private LinearLayout tipLl;
    private TextView netTv;

    private ConstraintLayout addCl;

    private TextView sendStrTv, inStrTv,feeStrTv;
    private ShapeTextView shapeTextView;


    /**
     * Starts false, so the first press of the action button goes to onGoShowAdd.
     */
    private boolean showAddress = false;

    @Override
    public void onBind(FullScreenDialog dialog, View v) {
        View ivDialogClose = v.findViewById(R.id.iv_dialog_close);
        ivDialogClose.setOnClickListener(v12 -> {
            dialog.dismiss();
        });

        titleTv = v.findViewById(R.id.titleTv);
        tipLl = v.findViewById(R.id.tipLl);
        netTv = v.findViewById(R.id.netTv);

        addCl = v.findViewById(R.id.addCl);

        sendStrTv = v.findViewById(R.id.sendStrTv);
        inStrTv = v.findViewById(R.id.inStrTv);
        feeStrTv = v.findViewById(R.id.feeStrTv);

        shapeTextView = v.findViewById(R.id.shapeTextView);
        shapeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives this widget so it can call setAdd and switchShowAdd(true);
                // until it does, every press keeps calling onGoShowAdd.
                if (showAddress) {
                    dialog.dismiss();
                    tipListener.onGoShowPsw();
                } else {
                    tipListener.onGoShowAdd(TransferTipWidget.this);
                }
            }
        });

        // Runs last, so every view field is already set when the listener calls setNet or the
        // other setters.
        if (tipListener != null) {
            tipListener.onTipShow(this);
        }
    }

    /**
     * The setters write to views found in onBind, so they work only after the dialog has bound its
     * layout; each returns this for chaining.
     */
    public TransferTipWidget setNet(String str) {
        netTv.setText(str);
        return this;
    }

    public TransferTipWidget setAdd(String sendStr, String receiver, String feeStr) {
        sendStrTv.setText(sendStr);
        inStrTv.setText(receiver);
        feeStrTv.setText(feeStr);
        return this;
    }

    public TransferTipWidget switchShowAdd(boolean show) {
        if (show) {
            titleTv.setText(R.string.g_trans_title1);
            tipLl.setVisibility(View.GONE);
            addCl.setVisibility(View.VISIBLE);
        } else {
            titleTv.setText(R.string.g_trans_title);
            tipLl.setVisibility(View.VISIBLE);
            addCl.setVisibility(View.GONE);
        }
        // Stored after the views are updated; it decides what the next press of the action button
        // does.
        showAddress = show;
        return this;
    }

    public interface OnTransferTipListener {
        void onTipShow(TransferTipWidget tipWidget);

        void onGoShowAdd(TransferTipWidget tipWidget);

        void onGoShowPsw();
    }
}
