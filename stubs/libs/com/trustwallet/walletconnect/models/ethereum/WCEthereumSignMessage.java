// Stand-in for wallet-connect-kotlin (com.trustwallet.walletconnect), a library no registry serves
// here: the params of an eth_sign / personal_sign / eth_signTypedData request.
package com.trustwallet.walletconnect.models.ethereum;

import java.util.List;

public class WCEthereumSignMessage {

    public enum WCSignType {
        MESSAGE, PERSONAL_MESSAGE, TYPED_MESSAGE
    }

    private final List<String> raw;
    private final WCSignType type;

    public WCEthereumSignMessage(List<String> raw, WCSignType type) {
        this.raw = raw;
        this.type = type;
    }

    /** The request params as strings, in the order the DApp sent them. */
    public List<String> getRaw() {
        return raw;
    }

    public WCSignType getType() {
        return type;
    }

    /**
     * The data to sign: personal_sign sends (data, address), eth_sign and eth_signTypedData send
     * (address, data).
     */
    public String getData() {
        if (type == WCSignType.PERSONAL_MESSAGE) {
            return raw.isEmpty() ? "" : raw.get(0);
        }
        return raw.size() > 1 ? raw.get(1) : "";
    }

    @Override
    public String toString() {
        return "WCEthereumSignMessage(raw=" + raw + ", type=" + type + ")";
    }
}
