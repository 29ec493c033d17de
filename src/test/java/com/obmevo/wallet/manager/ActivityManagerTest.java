package com.obmevo.wallet.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.ui.activity.GuetureActivity;
import com.obmevo.wallet.ui.activity.SafeAndPrivateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's activity list (registered by AppApplication): "back to home" of the buy and recharge
 * pages closes every screen but the kept class; deleting the last wallet closes them all.
 */
public class ActivityManagerTest extends AppTestCase {

    @Test
    public void finishAllClosesEveryScreenButTheKeptClasses() {
        Activity kept = Robolectric.buildActivity(SafeAndPrivateActivity.class).setup().get();
        Activity other = Robolectric.buildActivity(GuetureActivity.class).setup().get();
        assertSame(other, ActivityManager.getInstance().getTopActivity());

        ActivityManager.getInstance().finishAllActivities(SafeAndPrivateActivity.class);
        assertTrue(other.isFinishing());
        assertFalse(kept.isFinishing());

        ActivityManager.getInstance().finishAllActivities();
        assertTrue(kept.isFinishing());
    }
}
