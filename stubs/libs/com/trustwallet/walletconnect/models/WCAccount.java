// Stand-in for wallet-connect-kotlin (com.trustwallet.walletconnect), a library no registry serves
// here: one account answered to a "get_accounts" request.
package com.trustwallet.walletconnect.models;

public class WCAccount {

    private final int network;
    private final String address;

    public WCAccount(int network, String address) {
        this.network = network;
        this.address = address;
    }

    public int getNetwork() {
        return network;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "WCAccount(network=" + network + ", address=" + address + ")";
    }
}
