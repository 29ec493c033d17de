/*
 * Records login-invalid flags in the MMKV store named "app", keyed by error code, through a lazily
 * created singleton. saveLoginInvaild writes 1 under the code's decimal string. The getters return
 * the stored int, or -1 if the key is absent, and clearData removes the key. The no-argument
 * getter and clearData use the fixed key "uid".
 */
package com.obmevo.wallet.other;

import com.tencent.mmkv.MMKV;

public class LoginStatusManage {

    public static LoginStatusManage sInstance;

    public static LoginStatusManage getInstance() {

        if (sInstance == null) {
            synchronized (LoginStatusManage.class) {
                if (sInstance == null) {
                    sInstance = new LoginStatusManage();
                }
            }
        }
        return sInstance;
    }

    /**
     * 登录无效时调用
     * @param code 错误码
     */
    public void saveLoginInvaild(int code) {
        MMKV mmkv = MMKV.mmkvWithID("app");
        // The key is the code's decimal text; for example, code 401 is stored as "401", so
        // getLoginInvaild("401") returns 1.
        mmkv.encode(String.valueOf(code), 1);
    }

    public int getLoginInvaild() {
        MMKV mmkv = MMKV.mmkvWithID("app");
        // Returns -1 when no value is stored under "uid".
        return mmkv.decodeInt("uid", -1);
    }

    public int getLoginInvaild(String code) {
        MMKV mmkv = MMKV.mmkvWithID("app");
        return mmkv.decodeInt(code, -1);
    }

    /**
     * 清除记录
     */
    public void clearData() {
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.remove("uid");
    }

    public void clearData(String code) {
        MMKV mmkv = MMKV.mmkvWithID("app");
        mmkv.remove(code);
    }
}
