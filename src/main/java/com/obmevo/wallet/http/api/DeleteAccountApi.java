/*
 * Removes a member account by id; if the id is never set, the request sends 0.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class DeleteAccountApi implements IRequestApi {

    public DeleteAccountApi setId(int id) {
        this.id = id;
        return this;
    }

    private int id;
    @Override
    public String getApi() {
        return "member/removeById";
    }
}
