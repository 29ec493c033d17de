/*
 * Logs a user in on the H5 host and returns a token. The caller chains setters for user name,
 * password and install id, and setDeviceFingerprint derives the device field itself. Token holds
 * the response: open id, token and uid. platformFrom and registerType start at 2 and 1, and their
 * no-argument setters write fixed values instead of taking input.
 */
package com.obmevo.wallet.http.api.h5;

import android.os.Build;

import com.blankj.utilcode.util.DeviceUtils;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;
import com.obmevo.wallet.http.utils.RSAUtils;

public class GetTokenApi implements IRequestApi, IRequestHost {

    /** Public key used to encrypt the device fingerprint. */
    private static final String RSA_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwC09rbPgrE3r2dcJzBn3NgtTxnR3c6rMaSeML4/CR5OAbARlAHDRt7nMe0vCSBpC/qSsCc72CL5xbtuL7eJtwRx1WaIlOklAMA/pNIBbZ84IBWPeV/wV+xIBRmkuovya0XL6AUkxuYBqPpWwq6VebqjsQX1In3nkRxX8HSWF15HB22aXyosajUpGd5PPydpLulH12rx/5PTjM1d1T0DcFyjbkRBZelisHjcfFcSk+svOBhwe/USsffMR9tuBAaWyNI1l9nLEfrgQqVxL46lBA8LmBG7Jslanmgbel6dj2qLblQRukNW2gs9SwiWqj7mtjEI9SBeL7Mrhmlte/jDUoQIDAQAB";

    @Override
    public String getApi() {
        return "/wow-wallet/api/v1/user/login";
    }

    private String installId;
    private String password;
    /**
     * Sent as 2 by default; setPlatformFrom writes the same value again.
     */
    private int platformFrom = 2;
    /**
     * Starts at 1; setRegisterType switches it to 0.
     */
    private int registerType = 1;
    private String deviceFingerprint;
    private String userName;

    @Override
    public String getHost(){
        return PayHttpServerHost.H5_RELEASE_HOST;
    }

    /**
     * Takes no argument: it reads the device's unique id itself and overwrites any earlier value
     * of the field.
     */
    public GetTokenApi setDeviceFingerprint(){
        String deviceFingerprint = DeviceUtils.getUniqueDeviceId();
        // The id is encrypted only on Android 8.0 (API 26) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deviceFingerprint = RSAUtils.encrypt(deviceFingerprint, RSA_PUBLIC_KEY);
        } else {
            // Below API 26 the fingerprint is sent as null rather than as the raw id.
            deviceFingerprint = null;
        }
        this.deviceFingerprint = deviceFingerprint;
        return this;
    }

    public GetTokenApi setPassword(String password){
        this.password = password;
        return this;
    }

    /**
     * Ignores any input and writes 2, the same as the field's default.
     */
    public GetTokenApi setPlatformFrom(){
        this.platformFrom = 2;
        return this;
    }

    public GetTokenApi setInstallId(String installId){
        this.installId = installId;
        return this;
    }

    /**
     * The only setter for registerType. It writes 0, and no method sets it back to 1 on the same
     * instance.
     */
    public GetTokenApi setRegisterType(){
        this.registerType = 0;
        return this;
    }

    public GetTokenApi setUserName(String userName){
        this.userName = userName;
        return this;
    }

    /**
     * Holds the login result: openId, token and uid, each read through a plain getter. It is a
     * non-static inner class.
     */
    public class Token{
        private String openId;
        private String token;
        private String uid;

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            // Lists all three fields on one line, each value wrapped in single quotes.
            return "Token{" +
                    "openId='" + openId + '\'' +
                    ", token='" + token + '\'' +
                    ", uid='" + uid + '\'' +
                    '}';
        }
    }
}
