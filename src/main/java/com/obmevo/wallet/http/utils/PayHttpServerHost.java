package com.obmevo.wallet.http.utils;

/**
 * Hosts of the services beside the default backend (RequestServer). H5_RELEASE_HOST has no
 * trailing "/" because the H5 APIs start with "/"; the other APIs do not, so their hosts end
 * with "/".
 */
public final class PayHttpServerHost {

    /** wow-wallet, wow-quotation and wow-dapp APIs. */
    public static final String H5_RELEASE_HOST = "https://h5.wallet.example";

    /** ulla-order APIs (buy channels and symbols). */
    public static final String PAY_RELEASE_HOST = "https://pay.wallet.example/";

    /** scanner, blockTransaction and wallet APIs (custom tokens and transaction records). */
    public static final String ADD_TOKEN_RELEASE_HOST = "https://token.wallet.example/";

    /** api/exchange APIs (swap). */
    public static final String SWAP_TOKEN_RELEASE_HOST = "https://swap.wallet.example/";

    /** data-analyse APIs (dapp analytics points). */
    public static final String DAPP_POINT_RELEASE_HOST = "https://point.wallet.example/";

    private PayHttpServerHost() {
    }
}
