package com.obmevo.wallet.finger;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;

/**
 * 系统锁屏验证: asks the user to confirm the device credential (screen lock PIN, pattern,
 * password or biometric) with the system's confirm-credential screen. The result arrives in the
 * activity's onActivityResult with {@link #REQUEST_CODE} (0): RESULT_OK when confirmed.
 */
public class KeyguardLockScreenManager {

    /** Request code the callers read in onActivityResult. */
    public static final int REQUEST_CODE = 0;

    private KeyguardManager mKeyguardManager;

    public KeyguardLockScreenManager(Context context) {
        mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * Starts the confirm-credential screen for a result. When the device has no secure lock
     * screen the system gives no such screen: the user is told to set one, and no result follows.
     */
    public void showAuthenticationScreen(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        KeyguardManager keyguardManager = mKeyguardManager;
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        }
        Intent intent = keyguardManager == null ? null : keyguardManager.createConfirmDeviceCredentialIntent(
                activity.getString(R.string.h10_confirm_credential_title), activity.getString(R.string.h10_confirm_credential_desc));
        if (intent == null) {
            ToastUtils.show(R.string.h10_no_screen_lock);
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Drops the reference to the system service.
     */
    public void onDestroy() {
        mKeyguardManager = null;
    }
}
