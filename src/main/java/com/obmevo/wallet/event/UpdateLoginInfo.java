package com.obmevo.wallet.event;

/**
 * Posted after the account's login data changed; type says what happened (11: wallet account
 * synced and logged in).
 */
public class UpdateLoginInfo {

    private final int type;

    public UpdateLoginInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
