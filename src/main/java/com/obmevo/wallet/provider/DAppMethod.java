package com.obmevo.wallet.provider;

/**
 * Request methods a DApp page sends through the injected provider ("name" of the message
 * DexAppInterface.postMessage receives). Names not listed here map to {@link #UNKNOWN}.
 */
public enum DAppMethod {
    SIGNTRANSACTION("signTransaction"),
    SIGNPERSONALMESSAGE("signPersonalMessage"),
    SIGNMESSAGE("signMessage"),
    SIGNTYPEDMESSAGE("signTypedMessage"),
    ECRECOVER("ecRecover"),
    REQUESTACCOUNTS("requestAccounts"),
    WATCHASSET("watchAsset"),
    ADDETHEREUMCHAIN("addEthereumChain"),
    switchEthereumChain("switchEthereumChain"),
    UNKNOWN("unknown");

    /** Method name as the page sends it. */
    private final String mValue;

    DAppMethod(String value) {
        mValue = value;
    }

    /**
     * The method for a name sent by the page; {@link #UNKNOWN} for a name not listed.
     */
    public static DAppMethod fromValue(String value) {
        for (DAppMethod method : values()) {
            if (method.mValue.equals(value)) {
                return method;
            }
        }
        return UNKNOWN;
    }
}
