/*
 * Submits a new token (symbol, contract address, user address, net and decimal) to the scanner
 * service, on a host that differs from the default.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

/**
 * 添加代币
 */
public class NewTokenApi implements IRequestApi, IRequestHost {
    private String symbol;
    private String contractAddress;
    private String userAddress;
    private String net;
    /**
     * The decimal count is kept as text, exactly as the caller gives it.
     */
    private String decimal;

    /**
     * These setters return void, so the request is filled with separate statements rather than a
     * chain.
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setContractAddress(String contractAddress) {
        this.contractAddress = contractAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }

    @Override
    public String getHost() {
        // Overrides the base host for this request only.
        return PayHttpServerHost.ADD_TOKEN_RELEASE_HOST;
    }

    @Override
    public String getApi() {
        return "scanner/newToken";
    }
}
