// Stand-in for wallet-connect-kotlin (com.trustwallet.walletconnect), a library no registry serves
// here: the transaction object of an eth_sendTransaction / eth_signTransaction request. Every field
// is optional in the request, so each getter may return null.
package com.trustwallet.walletconnect.models.ethereum;

/**
 * No equals or hashCode is defined here, so two transactions with the same fields are unequal,
 * unlike the library's Kotlin data class, which compares them field by field.
 */
public class WCEthereumTransaction {

    private String from;
    private String to;
    private String nonce;
    private String gasPrice;
    private String gas;
    private String gasLimit;
    private String value;
    private String data;

    public WCEthereumTransaction(String from, String to, String nonce, String gasPrice, String gas,
                                 String gasLimit, String value, String data) {
        this.from = from;
        this.to = to;
        this.nonce = nonce;
        this.gasPrice = gasPrice;
        this.gas = gas;
        this.gasLimit = gasLimit;
        this.value = value;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getNonce() {
        return nonce;
    }

    public String getGasPrice() {
        return gasPrice;
    }

    public String getGas() {
        return gas;
    }

    public String getGasLimit() {
        return gasLimit;
    }

    public String getValue() {
        return value;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "WCEthereumTransaction(from=" + from + ", to=" + to + ", nonce=" + nonce + ", gasPrice=" + gasPrice
                + ", gas=" + gas + ", gasLimit=" + gasLimit + ", value=" + value + ", data=" + data + ")";
    }
}
