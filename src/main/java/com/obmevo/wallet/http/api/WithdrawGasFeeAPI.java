/*
 * Queries the gas fee for a withdrawal, given a token contract and a network, both sent as string
 * parameters.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

public class WithdrawGasFeeAPI implements IRequestApi {
    @Override
    public String getApi() {
        return "chainkey/getWithdrawGasFee";
    }

    /**
     * Both stay null until their setters run.
     */
    private String contract;
    private String net;

    public WithdrawGasFeeAPI setContract(String contract) {
        this.contract = contract;
        return this;
    }

    public WithdrawGasFeeAPI setNet(String net) {
        this.net = net;
        return this;
    }
}
