package com.obmevo.wallet.finger;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * 指纹管理类: tells whether the device has fingerprint hardware and enrolled fingerprints
 * (through FingerprintManagerCompat) and keeps the listener that fingerprint authentication
 * results go to.
 */
public class FingerprintCore {

    private final FingerprintManagerCompat mFingerprintManager;
    private IFingerprintResultListener mResultListener;

    public FingerprintCore(Context context) {
        mFingerprintManager = FingerprintManagerCompat.from(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    /**
     * 设置回调: the listener for authentication results.
     */
    public void setFingerprintManager(IFingerprintResultListener listener) {
        mResultListener = listener;
    }

    /**
     * 指纹识别硬件是否可用
     */
    public boolean isHardwareDetected() {
        try {
            return mFingerprintManager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * 是否有已录入的指纹
     */
    public boolean isHasEnrolledFingerprints() {
        try {
            return mFingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * 指纹识别结果回调
     */
    public interface IFingerprintResultListener {
        /** 指纹识别成功 */
        void onAuthenticateSuccess();

        /** 指纹识别失败（指纹不匹配），helpId 为系统的提示码 */
        void onAuthenticateFailed(int helpId);

        /** 指纹识别出错（如次数过多被锁定），errMsgId 为系统的错误码 */
        void onAuthenticateError(int errMsgId);

        /** 开始识别是否成功 */
        void onStartAuthenticateResult(boolean isSuccess);
    }
}
