/*
 * Checks two effects of the running app. At process start, the application instance is registered,
 * exactly one Launch event row is stored and the lock settings read their defaults. On returning
 * to a stopped screen, UnlockActivity is started only once a wallet row and a pay password exist.
 * The helpers read the next started activity from the shadow application, and send a screen to the
 * background while advancing the main looper clock. The lock test walks three returns in order:
 * locked, skipped once by setting need-lock to 2, then locked again.
 */
package com.obmevo.wallet.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.litpal.db.EventDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.ui.activity.AboutActivity;
import com.obmevo.wallet.ui.activity.UnlockActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** Process start (storage set up, Launch event) and the app lock the lifecycle callbacks apply. */
public class AppApplicationTest extends AppTestCase {

    @Test
    public void processStartStoresLaunchEventWithStorageReady() {
        assertSame(RuntimeEnvironment.getApplication(), AppApplication.getInstance());
        List<EventDB> launch = LitePal.where("eventSubtype=?", "Launch").find(EventDB.class);
        // Exactly one Launch row, of type App and marked for immediate upload (1).
        assertEquals(1, launch.size());
        assertEquals("App", launch.get(0).getEventType());
        assertEquals(1, launch.get(0).getIsImmediately());
        // MMKV is open: the lock settings read their defaults (password lock, no grace time)
        assertEquals(3, AccountManage.getInstance().gettLockType());
        assertEquals(0, AccountManage.getInstance().getLockTime());
    }

    private static String nextActivity() {
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric's getNextStartedActivity consumes the intent it returns, so each call sees
        // only activities started since the previous call; null means none were started.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void leaveFor(ActivityController<?> screen, long millis) {
        screen.pause().stop();
        // idleFor moves the main looper clock forward by the given time and runs what falls due,
        // so the screen stays away for that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void returnToAppWithWalletOpensUnlockUnlessSkippedOnce() {
        ActivityController<AboutActivity> guest = Robolectric.buildActivity(AboutActivity.class).setup();
        assertNull(nextActivity()); // no wallet: no lock
        leaveFor(guest, 1000);

        // The nanoTime suffix keeps this row's createTag apart from tags saved earlier in the run.
        WalletDataDB row = new WalletDataDB();
        row.setCreateTag("w" + System.nanoTime());
        row.setNet("ETH");
        row.setAddress("0x9858effd232b4033e47d90003d41ec34ecaeda94");
        row.save();
        WalletDaoUtils.putPayPsw("135790");
        guest.restart().resume();
        // With a wallet and a pay password stored, coming back from the background starts the
        // unlock screen.
        assertEquals(UnlockActivity.class.getName(), nextActivity());

        leaveFor(guest, 1000);
        // Leaving the app records need-lock 1 and a leave time greater than zero.
        assertEquals(1, AccountManage.getInstance().getNeedLock());
        assertTrue(AccountManage.getInstance().getLeaveTime() > 0);
        AccountManage.getInstance().setNeedLock(2); // set before a system screen: skip once
        guest.restart().resume();
        assertNull(nextActivity());
        // The skip is spent: need-lock is back at 1, so the next return locks again.
        assertEquals(1, AccountManage.getInstance().getNeedLock());

        leaveFor(guest, 1000);
        guest.restart().resume();
        assertEquals(UnlockActivity.class.getName(), nextActivity());
    }
}
