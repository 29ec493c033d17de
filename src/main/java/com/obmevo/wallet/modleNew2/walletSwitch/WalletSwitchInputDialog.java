/*
 * Builds a DialogX MessageDialog with a custom layout that shows a title, a single text field and
 * a save button, and reports the entered text through InputDialogClickListener. Callers chain
 * build() and the setters, then call setCustomView(). The stored title, hint and text are read
 * only when the layout is bound, so they need to be set before the dialog is shown.
 */
package com.obmevo.wallet.modleNew2.walletSwitch;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmevo.wallet.R;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.utils.ThemeTypes;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

public class WalletSwitchInputDialog extends MessageDialog {

    private String hintContent;
    private String titleName;
    private String textContent;
    /**
     * Optional; when it is null, save just closes the dialog.
     */
    private InputDialogClickListener inputDialogClickListener;

    public static WalletSwitchInputDialog build() {
        return new WalletSwitchInputDialog();
    }

    public WalletSwitchInputDialog setCallBackListener(InputDialogClickListener iinputDialogClickListener) {
        this.inputDialogClickListener = iinputDialogClickListener;
        return this;
    }

    public WalletSwitchInputDialog setTitle(String title) {
        this.titleName = title;
        return this;
    }

    public WalletSwitchInputDialog setHint(String hint) {
        this.hintContent = hint;
        return this;
    }

    public WalletSwitchInputDialog setContent(String name) {
        this.textContent = name;
        return this;
    }

    /**
     * Switches DialogX to view mode and supplies the layout. The background follows the dark or
     * light theme check, and the save text uses the palette color.
     */
    public WalletSwitchInputDialog setCustomView() {
        setDialogImplMode(DialogX.IMPL_MODE.VIEW);
        setCustomView(new OnBindView<MessageDialog>(R.layout.store_input_dialog) {
            @Override
            public void onBind(MessageDialog messageDialog, View v) {
                LinearLayout linearLayout = v.findViewById(R.id.input_root);
                TextView inputTitle = v.findViewById(R.id.input_title);
                EditText editext = v.findViewById(R.id.input_message);
                TextView inputSave = v.findViewById(R.id.input_save);
                //判断是否是日间还是夜间 dark-黑夜//light-日间
                if (ThemeTypes.isDarkMode(BaseDialog.getContext())) {
                    linearLayout.setBackgroundColor(getColor(R.color.black));
                } else {
                    linearLayout.setBackgroundColor(getColor(R.color.white));
                }
                inputSave.setTextColor(PaletteColor.color);
                inputTitle.setText(titleName);
                editext.setHint(hintContent);
                editext.setText(textContent);
                // Saving with an empty field reports the original content instead of an empty
                // string. The dialog is dismissed whether or not a listener is set.
                v.findViewById(R.id.input_save).setOnClickListener(v1 -> {
                    if (inputDialogClickListener != null) {
                        inputDialogClickListener.inputTextModify(TextUtils.isEmpty(editext.getText().toString()) ? textContent : editext.getText().toString());
                    }
                    messageDialog.dismiss();
                });
            }
        });
        return this;
    }


    //点击监听
    public interface InputDialogClickListener {
        //输入框修改
        void inputTextModify(String name);
    }
}
