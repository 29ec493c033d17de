/*
 * Writes a user, token, lock settings, leave time and chain list through the AccountManage
 * singleton. It then builds a second AccountManage and checks that each value reads back from it.
 */
package com.obmevo.wallet.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.http.api.LoginApi;

import org.junit.Test;

public class AccountManageTest extends AppTestCase {

    @Test
    public void settingsSurviveANewRead() {
        LoginApi.UserBean user = new LoginApi.UserBean();
        user.setUid(42);
        AccountManage.getInstance().saveUser(user);
        AccountManage.getInstance().updateToken("tok-42");
        AccountManage.getInstance().setLockType(3);
        AccountManage.getInstance().setLockTime(5);
        AccountManage.getInstance().setLeaveTime(System.currentTimeMillis());
        AccountManage.getInstance().saveChainConfig("[\"ETH\",\"TRX\"]");

        // A new instance, not the singleton, is read from, so the values have to come from where
        // the setters stored them.
        AccountManage fresh = new AccountManage();
        assertTrue(fresh.isLogin());
        assertEquals("tok-42", fresh.getUser().getToken());
        assertEquals(42, fresh.getUser().getUid());
        assertEquals(3, fresh.gettLockType());
        // With the leave time set to the current moment and a lock time of 5, isLock must be false
        // right away.
        assertFalse(fresh.isLock());
        // optString(1) reads the second entry of the saved array, "TRX".
        assertEquals("TRX", fresh.getChainConfig().optString(1));
    }
}
