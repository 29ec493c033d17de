package com.obmevo.wallet.other.eth.utils;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.web3j.crypto.Keys;

/**
 * @ClassName:ETHWalletUtils
 * @Description: wallet tags and address / private key checks done on the Java side; key
 * derivation itself is the JS SDK's work.
 */
public class ETHWalletUtils {

    private static final Pattern EVM_ADDRESS = Pattern.compile("^0x[0-9a-fA-F]{40}$");
    private static final Pattern TRX_ADDRESS = Pattern.compile("^T[1-9A-HJ-NP-Za-km-z]{33}$");
    private static final Pattern BTC_LEGACY_ADDRESS = Pattern.compile("^[13][1-9A-HJ-NP-Za-km-z]{25,34}$");
    private static final Pattern BTC_BECH32_ADDRESS = Pattern.compile("^(bc1|BC1)[02-9ac-hj-np-zAC-HJ-NP-Z]{8,87}$");
    private static final Pattern APT_ADDRESS = Pattern.compile("^0x[0-9a-fA-F]{1,64}$");
    private static final Pattern SOL_ADDRESS = Pattern.compile("^[1-9A-HJ-NP-Za-km-z]{32,44}$");
    private static final Pattern HEX_KEY = Pattern.compile("^[0-9a-fA-F]{64}$");
    //secp256k1 曲线阶 n，私钥必须在 [1, n-1]
    private static final BigInteger SECP256K1_N =
            new BigInteger("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEBAAEDCE6AF48A03BBFD25E8CD0364141", 16);

    /**
     * A random 16-character hex tag, unique per call. Wallet ids are built as
     * millis + "-" + tag.
     */
    public static String getCreateTag() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    /**
     * Whether the address has the format of the given main chain: BTC (legacy or bech32), TRX,
     * APT, SOL; every other chain is EVM (0x + 40 hex, and a mixed-case address must carry a
     * valid EIP-55 checksum).
     */
    public static boolean address0k(String address, String mainCoinName) {
        if (address == null) {
            return false;
        }
        String chain = mainCoinName == null ? "" : mainCoinName.toUpperCase();
        switch (chain) {
            case "BTC":
                return isBtcAddress(address);
            case "TRX":
                return TRX_ADDRESS.matcher(address).matches();
            case "APT":
                return APT_ADDRESS.matcher(address).matches();
            case "SOL":
                return SOL_ADDRESS.matcher(address).matches();
            default:
                return isEvmAddress(address);
        }
    }

    /**
     * The chain an address belongs to judging by its format: "ETH", "TRX" or "BTC"; "" when it
     * matches none of them.
     */
    public static String addressNet(String address) {
        if (address == null) {
            return "";
        }
        if (isEvmAddress(address)) {
            return "ETH";
        }
        if (TRX_ADDRESS.matcher(address).matches()) {
            return "TRX";
        }
        if (isBtcAddress(address)) {
            return "BTC";
        }
        return "";
    }

    /**
     * A key is too simple when it uses fewer than 4 distinct characters, or, as 64 hex digits,
     * is 0, is not below the secp256k1 order, or fits in 64 bits.
     */
    public static boolean isTooSimplePrivateKey(String privateKey) {
        String key = privateKey;
        if (key.startsWith("0x") || key.startsWith("0X")) {
            key = key.substring(2);
        }
        Set<Character> chars = new HashSet<>();
        for (char c : key.toLowerCase().toCharArray()) {
            chars.add(c);
        }
        if (chars.size() < 4) {
            return true;
        }
        if (HEX_KEY.matcher(key).matches()) {
            BigInteger value = new BigInteger(key, 16);
            return value.signum() == 0 || value.compareTo(SECP256K1_N) >= 0 || value.bitLength() <= 64;
        }
        return false;
    }

    private static boolean isEvmAddress(String address) {
        if (!EVM_ADDRESS.matcher(address).matches()) {
            return false;
        }
        String hex = address.substring(2);
        if (hex.equals(hex.toLowerCase()) || hex.equals(hex.toUpperCase())) {
            return true;
        }
        return Keys.toChecksumAddress(address).equals(address);
    }

    private static boolean isBtcAddress(String address) {
        return BTC_LEGACY_ADDRESS.matcher(address).matches() || BTC_BECH32_ADDRESS.matcher(address).matches();
    }
}
