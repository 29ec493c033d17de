/*
 * Decides whether fingerprint payment is available and checks the payment password with a lockout.
 * A failure count and last-failure time persist in the "wallet_details" MMKV store, which isLock,
 * verifyPassword and verify all share, so lockouts survive restarts.
 */
package com.obmevo.wallet.utils;

import android.content.Context;

import com.obmevo.wallet.finger.FingerprintCore;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.tencent.mmkv.MMKV;

public class PayUtils {

    public static boolean isPayFingerIndentdOpen(Context context, int utilization){
        FingerprintCore fingerprintCore = new FingerprintCore(context);
        // A utilization of zero returns false before any hardware query.
        if(utilization == 0){
            return false;
        }
        // 判断指纹识别硬件设施是否可用
        if (!fingerprintCore.isHardwareDetected()){
            return false;
        }
        // 判断是否有已添加的指纹
        if (!fingerprintCore.isHasEnrolledFingerprints()){
            return false;
        }
        return true;
    }

    private static final String KEY_WALLET_PAY_ERROR_NUM = "pay_error_num";
    private static final String KEY_WALLET_PAY_ERROR_TIME = "pay_error_time";

    private static final MMKV mk = MMKV.mmkvWithID("wallet_details");

    public static boolean isLock(){
        int errorNum = mk.decodeInt(KEY_WALLET_PAY_ERROR_NUM,0);
        long errorTime = mk.decodeLong(KEY_WALLET_PAY_ERROR_TIME,0);
        // Example: count 5 and last failure 30000 ms ago gives 30000 < 60000, so it is locked; at
        // 61000 ms it is not.
        return errorNum >= 5 && System.currentTimeMillis() - errorTime < 1000*60*1;
    }

    /**
     * 0：正确
     * 1：错误1次
     * 2：错误2次
     * 3：错误3次
     * 4：错误4次
     * 5：锁定1分钟
     */
    public static int verifyPassword(String pwd){
        int errorNum = mk.decodeInt(KEY_WALLET_PAY_ERROR_NUM,0);
        long errorTime = mk.decodeLong(KEY_WALLET_PAY_ERROR_TIME,0);
        // Failures older than 24 hours (86,400,000 ms) stop counting; the stored time stays as is.
        if(System.currentTimeMillis()-errorTime>1000*60*60*24){
            errorNum = 0;
            mk.encode(KEY_WALLET_PAY_ERROR_NUM,0);
        }
        if(errorNum>=5){
            // After the one-minute lock has passed, the count restarts at zero before this
            // attempt.
            if (System.currentTimeMillis() - errorTime > 1000 * 60 * 1) {
                mk.encode(KEY_WALLET_PAY_ERROR_NUM,0);
                return verify(pwd,0);
            }else{
                return 5;
            }
        }else{
            return verify(pwd,errorNum);
        }
    }

    private static int verify(String pwd,int errorNum){
        // The comparison ignores case, and pwd must not be null; a match clears the count but
        // keeps the last failure time.
        if(pwd.equalsIgnoreCase(WalletDaoUtils.getPayPsw())){
            mk.encode(KEY_WALLET_PAY_ERROR_NUM,0);
            return 0;
        }else{
            // Each miss stamps a new time, so a fifth miss starts a fresh one-minute lock.
            errorNum++;
            mk.encode(KEY_WALLET_PAY_ERROR_NUM,errorNum);
            mk.encode(KEY_WALLET_PAY_ERROR_TIME,System.currentTimeMillis());
            return errorNum;
        }
    }

}
