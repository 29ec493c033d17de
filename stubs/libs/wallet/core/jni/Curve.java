// Stand-in for TrustWalletCore (wallet.core.jni), a native library no registry serves here.
package wallet.core.jni;

/**
 * The elliptic curves a {@link PrivateKey} signs with.
 */
public enum Curve {
    SECP256K1,
    ED25519
}
