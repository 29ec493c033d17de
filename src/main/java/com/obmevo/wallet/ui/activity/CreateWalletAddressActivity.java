/*
 * Screen with a remark field, two password fields and a hint field. The eye icon toggles both
 * password fields between plain and masked text, and the create button opens
 * BackupMnemonicActivity without reading or checking any field.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseMustLoginActivity;

public class CreateWalletAddressActivity extends BaseMustLoginActivity {

    private EditText create_remark;
    private EditText create_pwd1;
    private EditText create_pwd2;
    private EditText create_pwd_tip;
    private ImageView show_pwd;
    private Button btn_create;

    /**
     * True while the passwords are masked; it flips after each tap, so the first tap reveals them.
     */
    boolean isHide = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_wallet_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        create_remark = findViewById(R.id.create_remark);
        create_pwd1 = findViewById(R.id.create_pwd1);
        create_pwd2 = findViewById(R.id.create_pwd2);
        create_pwd_tip = findViewById(R.id.create_pwd_tip);
        show_pwd = findViewById(R.id.show_pwd);
        btn_create = findViewById(R.id.btn_create);
    }

    @Override
    protected void initData() {

        show_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HideReturnsTransformationMethod shows the text in plain form and pairs with the
                // open-eye icon; PasswordTransformationMethod masks it again and pairs with the
                // closed-eye icon.
                if (isHide) {
                    HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
                    create_pwd1.setTransformationMethod(method);
                    create_pwd2.setTransformationMethod(method);
                    show_pwd.setBackground(getResources().getDrawable(R.mipmap.create_wallet_eye));
                } else {
                    PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
                    create_pwd1.setTransformationMethod(method);
                    create_pwd2.setTransformationMethod(method);
                    show_pwd.setBackground(getResources().getDrawable(R.mipmap.create_wallet_eye_close));
                }

                isHide = !isHide;
            }
        });

        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(CreateWalletAddressActivity.this,BackupMnemonicActivity.class));

            }
        });

    }

    @Override
    protected boolean enabledLogin() {
        return false;
    }
}
