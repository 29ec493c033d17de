/*
 * PayUtils.verifyPassword returns 0 on a match and otherwise the count of consecutive wrong tries,
 * and a match resets that count. Five wrong tries lock the check. While it is locked, even the
 * right password returns 5. The lock lasts one minute from the time of the last wrong try, which
 * is kept in MMKV "wallet_details" under pay_error_time.
 */
package com.obmevo.wallet.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

/** The pay-password check of LockActivity, SafeAndPrivateActivity and the H5 pages. */
public class PayUtilsTest extends AppTestCase {

    @Test
    public void fiveWrongPasswordsLockOutForAMinute() {
        WalletDaoUtils.putPayPsw("123456");
        for (int i = 1; i <= 4; i++) {
            // Wrong tries count up 1, 2, 3, 4.
            assertEquals(i, PayUtils.verifyPassword("000000"));
        }
        assertEquals(0, PayUtils.verifyPassword("123456"));
        // The right password just before reset the count, so this wrong try counts 1 again.
        assertEquals(1, PayUtils.verifyPassword("000000"));
        assertEquals(0, PayUtils.verifyPassword("123456"));

        for (int i = 1; i <= 5; i++) {
            PayUtils.verifyPassword("000000");
        }
        assertTrue(PayUtils.isLock());
        // Locked: the right password is refused with the count 5 instead of 0.
        assertEquals(5, PayUtils.verifyPassword("123456"));

        // A minute after the last wrong try the right password is taken again.
        MMKV.mmkvWithID("wallet_details").encode("pay_error_time", System.currentTimeMillis() - 61_000);
        assertFalse(PayUtils.isLock());
        assertEquals(0, PayUtils.verifyPassword("123456"));
    }
}
