/*
 * Request body carrying a token id and a flag, tied to the save-or-delete endpoint returned by
 * getApi, plus a nested class holding the reply fields.
 */
package com.obmevo.wallet.modleNew2.coin;

import com.obmevo.wallet.http.netWidget.ApiRequestAndBody;

public class CoinRequestAndBodyBean extends ApiRequestAndBody {

    private int tokenFlag;
    private int tokenId;

    public void setTokenId(int tokenId) {
        this.tokenId = tokenId;
    }

    public void setTokenFlag(int tokenFlag) {
        this.tokenFlag = tokenFlag;
    }

    @Override
    public String getApi() {
        return "member/memberAddressToken/saveOrDeleteByTokenFlag";
    }

    /**
     * Reply shape: data, msg, code and a success flag.
     */
    public static class Bean {

        private Object data;
        private String msg;
        private Integer code;
        private Boolean success;

    }
}
