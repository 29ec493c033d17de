/*
 * Shows a dialog with a title, one text field and a save button, configured through chained
 * setters. The setters only store title, hint and initial text in fields. init reads those fields
 * once, when onCreate runs, so they must be set before the dialog is first shown. Save passes the
 * entered text to the listener, or the initial text if the field is empty, and then dismisses.
 */
package com.obmevo.wallet.modleNew3.walletSet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmevo.wallet.R;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.utils.ThemeTypes;

public class WalletNameDialog extends Dialog {
    private String titleName;
    private String hintContent;
    private String textContent;

    /**
     * Optional; when it is null, save just dismisses.
     */
    private InputDialogClickListener inputDialogClickListener;

    public WalletNameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WalletNameDialog(Context context) {
        super(context);
    }

    public WalletNameDialog setCallBackListener(InputDialogClickListener inputDialogClickListener) {
        this.inputDialogClickListener = inputDialogClickListener;
        return this;
    }

    public static WalletNameDialog build(Context context) {
        return new WalletNameDialog(context);
    }

    /**
     * This overload only stores the text for the input_title view and returns this for chaining.
     * It does not set the window title.
     */
    public WalletNameDialog setTitle(String title) {
        this.titleName = title;
        return this;
    }

    public WalletNameDialog setHint(String hint) {
        this.hintContent = hint;
        return this;
    }

    public WalletNameDialog setContent(String content) {
        this.textContent = content;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_input_dialog);
        init();
    }

    private void init() {
        LinearLayout lbg = findViewById(R.id.input_root);
        TextView input_title = findViewById(R.id.input_title);
        EditText input_message = findViewById(R.id.input_message);
        TextView input_save = findViewById(R.id.input_save);

        // The background is black in dark mode and white otherwise, as reported by
        // ThemeTypes.isDarkMode.
        if (ThemeTypes.isDarkMode(getContext())) {
            lbg.setBackgroundColor(getContext().getColor(R.color.black));
        } else {
            lbg.setBackgroundColor(getContext().getColor(R.color.white));
        }

        // The save label takes the app's current palette color.
        input_save.setTextColor(PaletteColor.color);

        input_title.setText(this.titleName);
        input_message.setHint(hintContent);
        input_message.setText(textContent);
        findViewById(R.id.input_save).setOnClickListener(v -> {
            if (null != inputDialogClickListener) {
                // An empty field falls back to the initial text. For example, clearing the field
                // and saving with content "Main" reports "Main", and if setContent was never
                // called, null is reported.
                inputDialogClickListener.inputTextModify(TextUtils.isEmpty(input_message.getText().toString()) ? textContent : input_message.getText().toString());
            }
            dismiss();
        });
    }


    public interface InputDialogClickListener {
        void inputTextModify(String content);
    }
}
