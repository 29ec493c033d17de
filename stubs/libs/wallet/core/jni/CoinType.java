// Stand-in for TrustWalletCore (wallet.core.jni), a native library no registry serves here.
package wallet.core.jni;

import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;

import java.math.BigInteger;

/**
 * The coins whose addresses the app derives: Ethereum (secp256k1, EIP-55 checksummed "0x"
 * address through web3j) and Solana (ed25519, base58 of the public key).
 */
public enum CoinType {
    ETHEREUM(Curve.SECP256K1),
    SOLANA(Curve.ED25519);

    private final Curve curve;

    CoinType(Curve curve) {
        this.curve = curve;
    }

    public Curve curve() {
        return curve;
    }

    /** The address of this coin for the private key. */
    public String deriveAddress(PrivateKey privateKey) {
        switch (this) {
            case SOLANA:
                return Base58.encode(Ed25519.publicKey(privateKey.data()));
            case ETHEREUM:
            default:
                ECKeyPair keyPair = ECKeyPair.create(new BigInteger(1, privateKey.data()));
                return Keys.toChecksumAddress(Keys.getAddress(keyPair));
        }
    }
}
