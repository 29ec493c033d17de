// Stand-in for wallet-connect-kotlin (com.trustwallet.walletconnect), a library no registry serves
// here: the params of a "trust_signTransaction" request.
package com.trustwallet.walletconnect.models;

public class WCSignTransaction {

    private final int network;
    private final String transaction;

    public WCSignTransaction(int network, String transaction) {
        this.network = network;
        this.transaction = transaction;
    }

    public int getNetwork() {
        return network;
    }

    public String getTransaction() {
        return transaction;
    }

    @Override
    public String toString() {
        return "WCSignTransaction(network=" + network + ", transaction=" + transaction + ")";
    }
}
