/*
 * Carries one on-chain transaction record to the blockTransaction endpoint on a separate pay host.
 * Unlike most request classes here, its setters return void, so callers set fields one statement
 * at a time rather than chaining. Every field is sent as a parameter. Amount and fee travel as
 * strings, and the decimal field carries the coin precision alongside them.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

/**
 * @Description : 上链交易记录
 */
public class AddBlockTransactionApi implements IRequestApi, IRequestHost {
    /**
     * 交易时间戳（毫秒级）	Int64
     */
    private long  blockTime;
    /**
     * 交易hash	String
     */
    private String  txHash;
    /**
     * 交易费用	Decimal
     */
    private String  usedFee;
    /**
     * 交易金额	Decimal
     */
    private String  amount;
    /**
     * 转出地址	String
     */
    private String  fromAddr;
    /**
     * 接收地址	String
     */
    private String  toAddr;
    /**
     * 合约地址	String
     */
    private String  contract;
    /**
     * 币种精度	String
     */
    private String  decimal;

    /**
     * 币种 coin-btc coin-eth coin_tron_token coin_tron_coin
     */
    private String  coinType;

    /**
     * 货币名称
     */
    private String  symbol;

    /**
     * 交易类型：提币 冲币
     */
    private String  txType;

    private String net;

    /**
     * The field comment calls for epoch milliseconds; a value in seconds is passed through
     * unchanged, because no conversion happens here.
     */
    public void setBlockTime(long blockTime) {
        this.blockTime = blockTime;
    }

    public void setUsedFee(String usedFee) {
        this.usedFee = usedFee;
    }

    public void setTxHash(String txHash) {
        this.txHash = txHash;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }

    public void setFromAddr(String fromAddr) {
        this.fromAddr = fromAddr;
    }

    public void setToAddr(String toAddr) {
        this.toAddr = toAddr;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTxType(String txType) {
        this.txType = txType;
    }

    public void setNet(String net) {
        this.net = net;
    }

    @Override
    public String getApi() {
        return "blockTransaction/addBlockTransaction";
    }

    /**
     * Overrides the default host so that this request goes to
     * PayHttpServerHost.ADD_TOKEN_RELEASE_HOST, the same host the balance and chain-history
     * requests use.
     */
    @Override
    public String getHost() {
        return PayHttpServerHost.ADD_TOKEN_RELEASE_HOST;
    }
}
