/*
 * Drives the first-run guide. Once the activity is set up, the test waits for the anonymous
 * login's token and then for the stored currency, checks the account state the login left, and
 * taps Start. These checks read shared singletons and MMKV storage, so their order matters: the
 * currency entry only appears after the token.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.CurrencyUnitManage;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** First run: the guide logs in anonymously, and "Start" marks the guide seen and opens the tabs. */
public class WelcomeActivityTest extends AppTestCase {

    @Test
    public void startOpensMainTabsAndStoresFirstIn() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        await(() -> AccountManage.getInstance().getToken() != null);
        await(() -> MMKV.mmkvWithID("walletCurrency").decodeString("currency") != null); // the currency lookup follows the token
        // "USD" comes from the currency data written after the login, and isFirstIn is still false
        // here because only Start sets it.
        assertEquals("USD", CurrencyUnitManage.getInstance().getData().getSymbol());
        assertFalse(AccountManage.getInstance().getInstallId().isEmpty());
        assertFalse(AccountManage.getInstance().isFirstIn());

        welcome.findViewById(R.id.start).performClick();

        // Start opens the tabs through the application, so the started intent is read from the
        // application's shadow, not from the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AccountManage.getInstance().isFirstIn());
        assertEquals(0, AccountManage.getInstance().getNeedLock());
        assertTrue(welcome.isFinishing());
    }
}
