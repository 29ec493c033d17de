package com.obmevo.wallet.litpal.db;

import org.litepal.crud.LitePalSupport;

/**
 * @ClassName:CoinData
 * @Description: token catalogue row, parsed by Gson from the token list the backend serves and
 * cached whole in this table. Looked up by symbol or contract address.
 */
public class CoinData extends LitePalSupport {

    private String symbol;
    private String name;
    //所属链
    private String net;
    //合约地址，主币为空
    private String contractAddr;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getContractAddr() {
        return contractAddr;
    }

    public void setContractAddr(String contractAddr) {
        this.contractAddr = contractAddr;
    }
}
