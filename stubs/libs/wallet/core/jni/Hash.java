// Stand-in for TrustWalletCore (wallet.core.jni), a native library no registry serves here.
package wallet.core.jni;

/**
 * Hash functions, computed by web3j.
 */
public class Hash {

    private Hash() {
    }

    public static byte[] keccak256(byte[] data) {
        return org.web3j.crypto.Hash.sha3(data);
    }
}
