/*
 * Keeps the wallet screen up until the user unlocks with a six-digit code, a drawn gesture pattern
 * or a biometric prompt, chosen by the lock type that initData reads from AccountManage. Typed
 * codes go from the PwdEditText listener into verifyPassword, which stores the error count and the
 * last error time in MMKV and calls finish on a match. Gestures go through patternListener into
 * updateStatus. Biometric results arrive on the activity's thread through executor. The static num
 * counter is shared by gesture and biometric failures and is reset to 5 in onResume. The app lock
 * flag from AccountManage is read again before each attempt, and while it is 1 every unlock path
 * shows a lock dialog or message instead.
 */
package com.obmevo.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseMustLoginActivity;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.ui.dialog.MessageDialog;
import com.obmevo.wallet.utils.ACache;
import com.obmevo.wallet.utils.LockPatternUtil;
import com.obmevo.wallet.utils.UiUtils;
import com.obmevo.wallet.widget.LockPatternView;
import com.obmevo.wallet.widget.PwdEditText;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;

import timber.log.Timber;

public class UnlockActivity extends BaseMustLoginActivity {
    /**
     * Delay in ms before a wrong or locked pattern is wiped from lockPatternView; onPatternStart
     * cancels it if the user starts drawing again first.
     */
    private static final long DELAYTIME = 600L;
    LockPatternView lockPatternView;
    TextView messageTv;

    /**
     * Persistent store for the code-entry error count and the time of the last wrong code, under
     * the two keys below; unlike num, these values outlive the activity.
     */
    private static final MMKV mk = MMKV.mmkvWithID("wallet_details");
    /**
     * Remaining attempts for gestures and biometrics. Being static, it is one counter for the
     * class; it is set back to 5 in every onResume and held at 0 by the failure handlers.
     */
    private static int num = 5;
    private static final String KEY_WALLET_PAY_ERROR_NUM = "unlock_error_num";
    private static final String KEY_WALLET_PAY_ERROR_TIME = "unlock_error_time";
    private ACache aCache;
    /**
     * Stored gesture bytes from ACache under GesturePassword, compared by
     * LockPatternUtil.checkPattern; loaded only for lock types 2 and 4.
     */
    private byte[] gesturePassword;

    LinearLayout ll_pwd;
    LinearLayout ll_gueture;
    TextView pwd_login;
    TextView forgot_pwd;
    ImageView finger;
    LinearLayout fake_pwd;
    EditText fake1;
    EditText fake2;
    EditText fake3;
    EditText fake4;
    EditText fake5;
    EditText fake6;
    private PwdEditText tab3CodeInput;
    /**
     * Read in initData: 3 shows only the code pad, 2 and 4 show the pattern (4 also opens the
     * biometric prompt), and 1 shows the code pad plus the biometric button and prompt.
     */
    private int lockType = 0;
    /**
     * The six fake fields in order; the code listener fills one field for each typed character.
     */
    List<EditText> textList = new ArrayList<>();
    /**
     * Cached copy of the app lock flag; every check reads it again from AccountManage first, so
     * this only holds the latest read.
     */
    int lock = 0;
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unlock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean enabledLogin() {
        return false;
    }

    /**
     * Runs BiometricPrompt callbacks through handler, which was created with the activity on its
     * thread, so the callbacks can update views directly.
     */
    private Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    @Override
    protected void initView() {
        tab3CodeInput = (PwdEditText) findViewById(R.id.codeInput);
        ll_pwd = findViewById(R.id.ll_pwd);
        ll_gueture = findViewById(R.id.ll_gueture);
        lockPatternView = findViewById(R.id.lockPatternView);
        messageTv = findViewById(R.id.messageTv);
        pwd_login = findViewById(R.id.pwd_login);
        forgot_pwd = findViewById(R.id.forgot_pwd);
        finger = findViewById(R.id.finger);
        fake_pwd = findViewById(R.id.fake_pwd);
        fake1 = findViewById(R.id.fake1);
        fake2 = findViewById(R.id.fake2);
        fake3 = findViewById(R.id.fake3);
        fake4 = findViewById(R.id.fake4);
        fake5 = findViewById(R.id.fake5);
        fake6 = findViewById(R.id.fake6);
        textList.add(fake1);
        textList.add(fake2);
        textList.add(fake3);
        textList.add(fake4);
        textList.add(fake5);
        textList.add(fake6);
        // The fake placeholder row appears only in right-to-left layouts.
        if (UiUtils.isRtl()) {
            fake_pwd.setVisibility(View.VISIBLE);
        } else {
            fake_pwd.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        lock = AccountManage.getInstance().getLockApp();
        // If the app is already locked, the lock text shows before any attempt is made.
        if (lock == 1) {
            messageTv.setText(getString(R.string.str_lock_app));
        }
        lockType = AccountManage.getInstance().gettLockType();
        aCache = ACache.get(this);
        // Any lock type other than 1 to 4 sets no panel visibility here and opens no biometric
        // prompt.
        if (lockType == 3) {
            tab3CodeInput.requestFocus();
            ll_pwd.setVisibility(View.VISIBLE);
            ll_gueture.setVisibility(View.GONE);
            finger.setVisibility(View.GONE);
        } else if (lockType == 4 || lockType == 2) {
            ll_pwd.setVisibility(View.GONE);
            ll_gueture.setVisibility(View.VISIBLE);
            // Loaded before the listener is attached, so the first completed pattern already has
            // the stored bytes to compare against.
            gesturePassword = aCache.getAsBinary("GesturePassword");

            lockPatternView.setOnPatternListener(patternListener);
            updateStatus(Status.DEFAULT);
            if (lockType == 4) {
                initBiometric();
                showBiometricPrompt();
            }
        } else if (lockType == 1) {
            initBiometric();
            showBiometricPrompt();
            ll_pwd.setVisibility(View.VISIBLE);
            ll_gueture.setVisibility(View.GONE);
            finger.setVisibility(View.VISIBLE);
        }
        // The fingerprint button checks enrollment again and opens a new prompt on each tap, so
        // the user can retry after cancelling.
        finger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBiometric();
                showBiometricPrompt();

            }
        });
        forgot_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MessageDialog.Builder(UnlockActivity.this)
                        .setMessage(R.string.pwd_dialog_msg)
                        .setTitle(R.string.str_tips)
                        .setConfirm(R.string.i_know_string)
                        .setMessageSize(16)
                        .setOkTextColor(getResources().getColor(R.color.color_1950bc))
                        .setCancel("")
                        .setCancelable(false)
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        tab3CodeInput.setTextDirection(5);
        // Runs on every change to the code input. It first redraws the fake row by clearing all
        // six fields and then putting "0" in one field per character; for example, three digits
        // fill fake1 to fake3. Nothing is verified until the text is exactly six characters long.
        tab3CodeInput.setOnTextChangeListener(text -> {
            lock = AccountManage.getInstance().getLockApp();
            for (int i = 0; i < textList.size(); i++) {
                textList.get(i).setText("");
            }
            for (int i = 0; i < text.length(); i++) {
                textList.get(i).setText("0");
            }
            // A locked app rejects the input before verification, so the MMKV error counters do
            // not change while it is locked.
            if (lock == 1) {
                // 应用已锁定, 清空输入并提示
                tab3CodeInput.clearText();
                new MessageDialog.Builder(UnlockActivity.this)
                        .setMessage(R.string.str_lock_app)
                        .setTitle(R.string.str_tips)
                        .setConfirm(R.string.i_know_string)
                        .setMessageSize(16)
                        .setOkTextColor(getResources().getColor(R.color.color_1950bc))
                        .setCancel("")
                        .setCancelable(false)
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                if (text.length() == 6) {
                    // Returns 0 on a match, otherwise the stored error count. For example, a
                    // second wrong code returns 2 and the toast shows 5 - 2 = 3 tries left; a
                    // result of 5 means the 60 second wait applies.
                    int errorNum = verifyPassword(text);
                    if (errorNum == 0) {
                        finish();
                    } else {
                        if (errorNum <= 4) {
                            ToastUtils.show(getString(R.string.str_pwd_error_num, 5 - errorNum));
                        } else {
                            ToastUtils.show(R.string.c_tr_asf);
                        }
                        // Any wrong code empties the field, so the user types all six digits
                        // again.
                        tab3CodeInput.clearText();
                        return;
                    }
                }
            }
        });

    }

    /**
     * Builds a prompt, binds its callbacks to this activity and shows it at once. Callers run
     * initBiometric first, but the prompt is shown whatever that check found.
     */
    private void showBiometricPrompt() {
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setAllowedAuthenticators(15)
                .setTitle(getString(R.string.str_lock_biometric))
                .setSubtitle(getString(R.string.str_biometric_tip))
                .setNegativeButtonText(getString(R.string.str_cancel))
                .build();

        BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                Toast.makeText(getApplicationContext(), errString, Toast.LENGTH_SHORT).show();
                // Any error, including the user pressing the negative button, makes the code pad
                // visible as a fallback, even for gesture lock types where it started hidden.
                ll_pwd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                result.getCryptoObject();
                // Even a matching biometric does not unlock while the app lock flag is set.
                lock = AccountManage.getInstance().getLockApp();
                if (lock == 1) {
                    tab3CodeInput.clearText();
                    new MessageDialog.Builder(UnlockActivity.this)
                            .setMessage(R.string.str_lock_app)
                            .setTitle(R.string.str_tips)
                            .setConfirm(R.string.i_know_string)
                            .setMessageSize(16)
                            .setOkTextColor(getResources().getColor(R.color.color_1950bc))
                            .setCancel("")
                            .setCancelable(false)
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    finish();
                }

            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();

                // Each rejected biometric uses one of the num attempts; for example, from 5 the
                // first failure shows 4, because the toast shows the count after the decrement.
                num--;
                // Below zero the count is held at 0; if the app is also locked, the lock dialog
                // replaces the toast.
                if (num < 0) {
                    num = 0;
                    lock = AccountManage.getInstance().getLockApp();
                    if (lock == 1) {
                        tab3CodeInput.clearText();
                        new MessageDialog.Builder(UnlockActivity.this)
                                .setMessage(R.string.str_lock_app)
                                .setTitle(R.string.str_tips)
                                .setConfirm(R.string.i_know_string)
                                .setMessageSize(16)
                                .setOkTextColor(getResources().getColor(R.color.color_1950bc))
                                .setCancel("")
                                .setCancelable(false)
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        return;
                    }
                }
                Toast.makeText(getApplicationContext(), getString(R.string.str_lock_error_num, num), Toast.LENGTH_SHORT).show();
            }
        });


        biometricPrompt.authenticate(promptInfo);

    }

    /**
     * An empty body keeps the screen open until one of the unlock paths calls finish.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the keyboard on the code field each time the screen resumes, and restores the
        // full five attempts of num.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(tab3CodeInput, InputMethodManager.SHOW_IMPLICIT);
        num = 5;
        tab3CodeInput.requestFocus();

    }

    /**
     * Only checks whether biometrics can be used and logs the result; it returns nothing, so the
     * caller shows the prompt in every case.
     */
    private void initBiometric() {
        BiometricManager biometricManager = BiometricManager.from(this);

        switch (biometricManager.canAuthenticate()) {

            case BiometricManager.BIOMETRIC_SUCCESS:
                Timber.d("应用可以进行生物识别技术进行身份验证。");
                break;

            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Timber.e("该设备上没有搭载可用的生物特征功能。");
                break;

            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Timber.e("生物识别功能当前不可用。");
                break;

            // Hardware is present but nothing is enrolled, so this opens the system enrollment
            // screen for the user to register a biometric.
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                Timber.e("用户没有录入生物识别数据。");
                final Intent enrollIntent = new Intent("android.settings.BIOMETRIC_ENROLL");
                enrollIntent.putExtra("android.provider.extra.BIOMETRIC_AUTHENTICATORS_ALLOWED", 15);
                startActivityForResult(enrollIntent, 0x401);
                break;

        }
    }

    PasswordTransformationMethod passwordTransformationMethod = new PasswordTransformationMethod() {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }
    };

    /**
     * 自定義PasswordCharSequence
     */
    private class PasswordCharSequence implements CharSequence {
        private CharSequence mSource;

        public PasswordCharSequence(CharSequence source) {
            mSource = source;
        }

        public int length() {
            return mSource.length();
        }

        public CharSequence subSequence(int start, int end) {
            return mSource.subSequence(start, end);
        }

        public char charAt(int index) {
            return '\u26ab';
        }
    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Cancels the delayed clear left by a previous wrong pattern, so that clear cannot
            // wipe the pattern now being drawn.
            lockPatternView.removePostClearPatternRunnable();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // A null pattern is ignored and costs no attempt.
            if (pattern != null) {
                if (LockPatternUtil.checkPattern(pattern, gesturePassword)) {
                    updateStatus(Status.CORRECT);
                } else {
                    updateStatus(Status.ERROR);
                }
            }
        }
    };

    /**
     * Applies a Status to the pattern view and message. When the app lock flag is already 1, it
     * shows the lock text and an error pattern that clears after DELAYTIME, whatever the status,
     * and returns before counting.
     */
    private void updateStatus(Status status) {
        lock = AccountManage.getInstance().getLockApp();
        if (lock == 1) {
            lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
            lockPatternView.postClearPatternRunnable(DELAYTIME);
            messageTv.setText(getString(R.string.str_lock_app));
            return;
        }
        messageTv.setText(status.strId);
        messageTv.setTextColor(getResources().getColor(status.colorId));
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                lockPatternView.postClearPatternRunnable(DELAYTIME);
                // Example: starting from num 5, wrong patterns count down 4, 3, 2, 1 with the
                // count shown. The fifth reaches 0, sets the app lock flag and shows the dialog,
                // and the early return above then handles any further patterns.
                num--;
                if (num < 0) {
                    num = 0;
                    messageTv.setText(getString(R.string.str_lock_app));
                }
                if (num == 0) {
                    AccountManage.getInstance().setLockApp(1);
                    new MessageDialog.Builder(UnlockActivity.this)
                            .setMessage("手势密码多次错误，请五分钟后再试")
                            .setConfirm(R.string.d_ulla_fsetw)
                            .setMessageSize(16)
                            .setOkTextColor(getResources().getColor(R.color.color_1950bc))
                            .setCancel("")
                            .setCancelable(false)
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    messageTv.setText(getString(R.string.str_lock_error_num, num));
                }
                break;
            case CORRECT:
                // A correct pattern resets the drawing to normal before the greeting and the
                // delayed finish.
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                loginGestureSuccess();
                break;
        }
    }

    // 手势解锁成功, 显示问候语后关闭页面
    private void loginGestureSuccess() {
        // Chooses a greeting by hour of day: 0-4 and 19-23 give the night string, 5-9 morning,
        // 10-14 noon and 15-18 afternoon; for example, 16:30 gives h = 16, afternoon.
        Calendar cal = Calendar.getInstance();
        int h = cal.get(Calendar.HOUR_OF_DAY);
        String time = "";
        switch (h) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                time = getString(R.string.str_night);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                time = getString(R.string.str_moning);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                time = getString(R.string.str_noon);
                break;
            case 15:
            case 16:
            case 17:
            case 18:
                time = getString(R.string.str_afternoon);
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                time = getString(R.string.str_night);
                break;
        }

        messageTv.setText(time + "，" + getString(R.string.str_ulla_vip));
        // The pattern view is hidden so no more input arrives during the one second before finish.
        lockPatternView.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    /**
     * Each status holds the message string and text color that updateStatus applies.
     */
    private enum Status {
        DEFAULT(R.string.gesture_default, R.color.grey_a5a5a5),
        ERROR(R.string.gesture_error, R.color.red_f4333c),
        CORRECT(R.string.gesture_correct, R.color.grey_a5a5a5);
        private int strId;
        private int colorId;

        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }
    }


    // 密码解锁错误弹出的警告框
    private void showPswTipDialog() {
        new MessageDialog.Builder(this)
                .setTitle(getString(R.string.c_tr_fsl))
                .setMessage(getString(R.string.c_tr_uio))
                .setConfirm(getString(R.string.str_sure))
                .setCancel(null)
                .setOkTextColor(getResources().getColor(R.color.color_1950bc))
                .show();
    }

    private void showPsw5TipDialog() {
        AccountManage.getInstance().setLockApp(1);
        new MessageDialog.Builder(this)
                .setTitle(getString(R.string.c_tr_fsl))
                .setMessage(getString(R.string.c_tr_asf))
                .setConfirm(getString(R.string.str_sure))
                .setCancel(null)
                .setOkTextColor(getResources().getColor(R.color.color_1950bc))
                .show();
    }

    public boolean isLock() {
        int error_num = mk.decodeInt(KEY_WALLET_PAY_ERROR_NUM, 0);
        long error_time = mk.decodeLong(KEY_WALLET_PAY_ERROR_TIME, 0);
        return error_num >= 5 && System.currentTimeMillis() - error_time < 60 * 1000;
    }

    /**
     * Enforces the code retry limit with the MMKV counter. A last error more than 24 hours old
     * resets the count; below 5 the code is checked; at 5 it returns 5 without checking until 60
     * seconds after the last error, then resets and checks. For example, with 4 errors a wrong
     * code stores 5 and returns 5; a retry 30 seconds later returns 5 unchecked; after 61 seconds
     * a correct code returns 0.
     */
    public int verifyPassword(String payPassword) {
        int error_num = mk.decodeInt(KEY_WALLET_PAY_ERROR_NUM, 0);
        long error_time = mk.decodeLong(KEY_WALLET_PAY_ERROR_TIME, 0);
        if (System.currentTimeMillis() - error_time > 60 * 1000 * 60 * 24) {
            //24小时密码错误次数清零
            mk.encode(KEY_WALLET_PAY_ERROR_NUM, 0);
            error_num = 0;
        }
        if (error_num < 5) {
            return verify(payPassword, error_num);
        } else {
            if (System.currentTimeMillis() - error_time > 60 * 1000) {
                //60秒后可以输入密码
                mk.encode(KEY_WALLET_PAY_ERROR_NUM, 0);
                return verify(payPassword, 0);
            } else {
                return 5;
            }
        }
    }

    /**
     * Compares the input with the stored pay password, ignoring case. A match zeroes the count and
     * returns 0. A miss stores error_num + 1 with the current time and returns it, so each miss
     * restarts both the 60 second and the 24 hour windows.
     */
    private int verify(String payPassword, int error_num) {
        if (payPassword.equalsIgnoreCase(WalletDaoUtils.getPayPsw())) {
            mk.encode(KEY_WALLET_PAY_ERROR_NUM, 0);
            return 0;
        } else {
            error_num += 1;
            mk.encode(KEY_WALLET_PAY_ERROR_NUM, error_num);
            mk.encode(KEY_WALLET_PAY_ERROR_TIME, System.currentTimeMillis());
            return error_num;
        }
    }
}
