// Stand-in for TrustWalletCore (wallet.core.jni), a native library no registry serves here.
package wallet.core.jni;

import org.web3j.crypto.ECDSASignature;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

import java.math.BigInteger;

/**
 * A 32-byte private key. secp256k1 signing goes through web3j; ed25519 (the key used as seed)
 * through {@link Ed25519}.
 */
public class PrivateKey {

    private final byte[] bytes;

    /** The key bytes; anything but 32 bytes is rejected. */
    public PrivateKey(byte[] data) {
        if (data == null || data.length != 32) {
            throw new IllegalArgumentException("A private key has 32 bytes");
        }
        bytes = data.clone();
    }

    public byte[] data() {
        return bytes.clone();
    }

    /**
     * Signs digest as it is (it is not hashed again).
     * SECP256K1: 65 bytes r || s || recovery id (0 or 1), s in its lower half.
     * ED25519: the 64-byte signature of the message.
     */
    public byte[] sign(byte[] digest, Curve curve) {
        if (curve == Curve.ED25519) {
            return Ed25519.sign(bytes, digest);
        }
        ECKeyPair keyPair = ECKeyPair.create(new BigInteger(1, bytes));
        ECDSASignature signature = keyPair.sign(digest);
        int recId = -1;
        for (int i = 0; i < 4; i++) {
            BigInteger key = Sign.recoverFromSignature(i, signature, digest);
            if (key != null && key.equals(keyPair.getPublicKey())) {
                recId = i;
                break;
            }
        }
        if (recId == -1) {
            throw new IllegalStateException("Could not find the recovery id of the signature");
        }
        byte[] result = new byte[65];
        System.arraycopy(Numeric.toBytesPadded(signature.r, 32), 0, result, 0, 32);
        System.arraycopy(Numeric.toBytesPadded(signature.s, 32), 0, result, 32, 32);
        result[64] = (byte) recId;
        return result;
    }
}
