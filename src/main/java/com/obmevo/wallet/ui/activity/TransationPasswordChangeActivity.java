/*
 * Lets the user set a new transaction password after confirming a code sent to their account.
 * Tapping the countdown view checks the account field and requests a code through GetCodeApi.
 * Tapping the submit button checks the account and the code, then posts ChangePwdApi with the
 * locally stored pay password, the new password from the code-input view and the code. The new
 * password is written to local storage with WalletDaoUtils only after the server accepts it, and
 * then the screen closes. A progress dialog covers the submit request and is hidden on each way
 * out of it.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.SubmitButtonNoAnim;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.api.ChangePwdApi;
import com.obmevo.wallet.http.api.GetCodeApi;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.manager.InputTextManager;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.widget.CodeInputView;

/**
 * 交易密码修改
 */
public class TransationPasswordChangeActivity extends BaseAppActivity {
    private EditText etPhoneNo;
    private EditText etCode;
    private CountdownView cvCodeCountdown;
    private CodeInputView edtTansationPwd;
    private SubmitButtonNoAnim btnSure;


    /**
     * 启动交易密码修改界面
     */
    public static void start(Context context) {
        // No extras are needed, since initData reads nothing from the intent.
        Intent intent = new Intent(context, TransationPasswordChangeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        etPhoneNo = findViewById(R.id.et_phone_no);
        etCode = findViewById(R.id.et_code);
        cvCodeCountdown = findViewById(R.id.cv_code_countdown);
        edtTansationPwd = findViewById(R.id.edt_tansation_pwd);
        btnSure = findViewById(R.id.btn_sure);

        btnSure.performClick();
        // Both views route to onClick, which tells them apart by object reference.
        setOnClickListener(cvCodeCountdown, btnSure);

        // Only the account and code fields are registered with InputTextManager, with the submit
        // button as the main view; the password input view is not registered.
        InputTextManager.with(this)
                .addView(etPhoneNo)
                .addView(etCode)
                .setMain(btnSure)
                .build();

    }

    @Override
    protected void initData() {
        if (AccountManage.getInstance().isLogin()) {
            AccountManage.getInstance().getUser();
        }
    }

    /**
     * {@link View.OnClickListener}
     */
    @Override
    public void onClick(View view) {
        if (view == cvCodeCountdown) {
            // Any account text shorter than five characters is refused before a request is made,
            // so "1234" shakes the field and shows an error; no other format check happens here.
            if (etPhoneNo.getText().toString().length() < 5) {
                etPhoneNo.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            // The code request sends account type 2, type "modify" and an empty phone code along
            // with the account text.
            hideKeyboard(getCurrentFocus());
            // 获取验证码
            EasyHttp.post(this)
                    .api(new GetCodeApi().setAccount(etPhoneNo.getText().toString()).setAccountType(2).setType("modify").setPhoneCode(""))
                    .request(new HttpCallback<HttpData<Void>>(this) {

                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            toast(R.string.common_code_send_hint);
                            cvCodeCountdown.start();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // The countdown starts on failure as well as on success, so the send
                            // view counts down whatever the outcome.
                            cvCodeCountdown.start();
                        }
                    });

        } else if (view == btnSure) {
            // The dialog is shown before validation, so each early return below has to hide it
            // again.
            showDialog();
            // 提交修改
            if (etPhoneNo.getText().toString().length() < 5) {
                etPhoneNo.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                hideDialog();
                return;
            }

            // The code must be exactly as long as the sms_code_length integer resource, so codes
            // that are too short and too long are both refused.
            if (etCode.getText().toString().length() != getResources().getInteger(R.integer.sms_code_length)) {
                etCode.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_code_error_hint);
                hideDialog();
                return;
            }

            // The stored pay password is sent as the current password and the code-input text as
            // the new one, with reSet "1" and type "2".
            String payPsw = WalletDaoUtils.getPayPsw();
            EasyHttp.post(this)
                    .api(new ChangePwdApi().setAccount(etPhoneNo.getText().toString()).setPassword(payPsw).setPassword2(edtTansationPwd.getText().toString()).setReSet("1").setType("2").setCaptcha(etCode.getText().toString()))
                    .request(new HttpCallback<HttpData<Void>>(this) {
                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            toast(R.string.str_password_change_success);

                            // Local storage is updated only after the server reports success, so
                            // after a failure the old stored password stays in place.
                            WalletDaoUtils.putPayPsw(edtTansationPwd.getText().toString());
                            hideDialog();
                            finish();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            hideDialog();
                        }
                    });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transation_password_change_layout;
    }


}
