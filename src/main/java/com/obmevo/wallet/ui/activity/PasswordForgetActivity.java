/*
 * Resets a forgotten password using a verification code sent to a phone number. Tapping the
 * countdown view requests a code of type "modify" for the entered account. Tapping commit sends
 * the account, both password entries and the code to the change-password API with the reset flag
 * set. The four inputs and the commit button are registered with InputTextManager. Pressing Done
 * on the code field goes through the same commit path as tapping the button.
 */
package com.obmevo.wallet.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.SubmitButton;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.app.BaseAppActivity;
import com.obmevo.wallet.http.api.ChangePwdApi;
import com.obmevo.wallet.http.api.GetCodeApi;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.manager.InputTextManager;

/**
 *    desc   : 忘记密码界面
 */
public final class PasswordForgetActivity extends BaseAppActivity
        implements TextView.OnEditorActionListener {

    private EditText mPhoneView;
    private EditText mCodeView;
    private EditText mPwdView;
    private EditText mPwdView2;

    private CountdownView mCountdownView;
    private SubmitButton mCommitView;

    @Override
    protected int getLayoutId() {
        return R.layout.password_forget_activity;
    }

    @Override
    protected void initView() {
        mPhoneView = findViewById(R.id.et_password_forget_phone);
        mCodeView = findViewById(R.id.et_password_forget_code);
        mPwdView = findViewById(R.id.et_password);
        mPwdView2 = findViewById(R.id.et_password2);

        mCountdownView = findViewById(R.id.cv_password_forget_countdown);
        mCommitView = findViewById(R.id.btn_password_forget_commit);

        // Both clickable views share onClick, which tells them apart by identity.
        setOnClickListener(mCountdownView, mCommitView);

        mCodeView.setOnEditorActionListener(this);

        InputTextManager.with(this)
                .addView(mPhoneView)
                .addView(mCodeView)
                .addView(mPwdView)
                .addView(mPwdView2)
                .setMain(mCommitView)
                .build();
    }

    @Override
    protected void initData() {}

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view == mCountdownView) {

            // The only local check on the account is a minimum length of 5. For example, "1234"
            // triggers the shake and the toast, while "12345" goes on to the request.
            if (mPhoneView.getText().toString().length() < 5) {
                mPhoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }

            // Hides the keyboard before the request so the result toast is not hidden behind it.
            hideKeyboard(getCurrentFocus());

            // 获取验证码
            ((PostRequest) EasyHttp.post(this)
                    .api(new GetCodeApi()
                            .setAccount(mPhoneView.getText().toString())
                            .setAccountType(2)
                            .setType("modify")
                            .setPhoneCode("")))
                    .request(new HttpCallback<HttpData<Void>>(this) {

                        @Override
                        public void onSucceed(HttpData<Void> result) {
                            // The countdown starts only once the server accepts the code request.
                            toast(R.string.common_code_send_hint);
                            mCountdownView.start();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // Starts the countdown on failure as well, so the code button is held
                            // back after either outcome.
                            mCountdownView.start();
                        }
                    });



        } else if (view == mCommitView) {

            if (mPhoneView.getText().toString().length() < 5) {
                mPhoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }

            // The code must match the sms_code_length resource exactly. A shorter or longer entry
            // is rejected before any request is made. The two passwords are not compared here;
            // both go to the server as password and password2.
            if (mCodeView.getText().toString().length() != getResources().getInteger(R.integer.sms_code_length)) {
                mCodeView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_code_error_hint);
                return;
            }

            ((PostRequest) EasyHttp.post(this)
                    .api(new ChangePwdApi()
                            .setAccount(mPhoneView.getText().toString())
                            .setPassword(mPwdView.getText().toString())
                            .setPassword2(mPwdView2.getText().toString())
                            .setReSet("1")
                            .setType("1")
                            .setCaptcha(mCodeView.getText().toString())))
                    .request(new HttpCallback<HttpData<Void>>(this) {

                        @Override
                        public void onSucceed(HttpData<Void> result) {
                            // Shows the success state on the button and then closes the screen,
                            // returning the user to the previous one.
                            mCommitView.showSucceed();
                            finish();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // On failure the screen stays open and the button shows its error
                            // state, so the user can correct the input and submit again.
                            mCommitView.showError();
                        }
                    });



        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the code field submits only while the button is enabled. Returning true consumes
        // the action. Any other action returns false, leaving it to the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && mCommitView.isEnabled()) {
            // 触发按钮的点击事件
            onClick(mCommitView);
            return true;
        }
        return false;
    }
}
