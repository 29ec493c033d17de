/*
 * Reports a member's wallet backup flag to "member/updateBackup", sending the member id and
 * isBackup, both as strings.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class UpdateWalletBackStatusApi implements IRequestApi {
    @Override
    public String getApi() {
        return "member/updateBackup";
    }

    private String id;

    public UpdateWalletBackStatusApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * The flag is a string, and the caller's text is sent unchanged.
     */
    public UpdateWalletBackStatusApi setIsBackup(String isBackup) {
        this.isBackup = isBackup;
        return this;
    }

    private String isBackup;
}
