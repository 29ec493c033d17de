/*
 * Reads the system white-list settings from the H5 host. It always sends a client code of 2 and a
 * fixed version string, since neither field has a setter. SysControl is the response shape:
 * several integer status flags and an id.
 */
package com.obmevo.wallet.http.api.h5;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

public class SysControlAPI implements IRequestApi, IRequestHost {

    @Override
    public String getApi() {
        return "/wow-wallet/api/v1/systemConfig/whiteInfos";
    }

    /**
     * With no setters, these values cannot change per request; changing them means editing the
     * initialisers.
     */
    private int verifyClient = 2;
    private String verifyVersion = "3.2.1";

    @Override
    public String getHost(){
        return PayHttpServerHost.H5_RELEASE_HOST;
    }

    /**
     * A non-static inner class. Each int field defaults to 0, and its getter and setter only copy
     * the value in and out.
     */
    public class SysControl{
        private int dexStatus;
        private int financingStatus;
        private int verifyBuy;
        private int verifyStatus;
        private int id;

        public int getDexStatus() {
            return dexStatus;
        }

        public void setDexStatus(int dexStatus) {
            this.dexStatus = dexStatus;
        }

        public int getFinancingStatus() {
            return financingStatus;
        }

        public void setFinancingStatus(int financingStatus) {
            this.financingStatus = financingStatus;
        }

        public int getVerifyBuy() {
            return verifyBuy;
        }

        public void setVerifyBuy(int verifyBuy) {
            this.verifyBuy = verifyBuy;
        }

        public int getVerifyStatus() {
            return verifyStatus;
        }

        public void setVerifyStatus(int verifyStatus) {
            this.verifyStatus = verifyStatus;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
