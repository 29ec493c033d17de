package com.obmevo.wallet.other.eth.utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * @ClassName:BalanceUtils
 * @Description: unit conversions for EVM amounts: 1 ETH = 10^9 gwei = 10^18 wei. Divisions are
 * exact, so 10^18 wei gives 1 and 1.5 * 10^18 wei gives 1.5.
 */
public class BalanceUtils {

    private static final BigDecimal WEI_PER_GWEI = BigDecimal.TEN.pow(9);
    private static final int ETH_DECIMALS = 18;

    public static BigInteger gweiToWei(BigDecimal gwei) {
        return gwei.multiply(WEI_PER_GWEI).toBigInteger();
    }

    public static BigDecimal weiToEth(BigInteger wei) {
        return subunitToBase(wei, ETH_DECIMALS);
    }

    /**
     * Rounded half up to the given number of decimals, as plain text, e.g. 420000000000000 wei
     * with 4 gives "0.0004".
     */
    public static String weiToEth(BigInteger wei, int decimals) {
        return weiToEth(wei).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Smallest units to whole units of a token with the given decimals, e.g. 1500000 with 6 gives
     * 1.5.
     */
    public static BigDecimal subunitToBase(BigInteger subunit, int decimals) {
        return new BigDecimal(subunit).divide(BigDecimal.TEN.pow(decimals));
    }
}
