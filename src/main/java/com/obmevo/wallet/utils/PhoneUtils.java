/*
 * Accepts a phone number when its trimmed length is 7 to 11; null or empty input fails, and
 * characters are not checked.
 */
package com.obmevo.wallet.utils;

import android.text.TextUtils;

public class PhoneUtils {

    public  static boolean isPhoneNum(String phoneNum){
        if(TextUtils.isEmpty(phoneNum)){
            return false;
        }
        if(phoneNum.trim().length()<7||phoneNum.trim().length()>11){
            return false;
        }
        return true;
    }
}
