/*
 * Exercises the lock screen in gesture mode (lock type 2) and password mode (lock type 3). The
 * gesture test first sets a pattern on the gesture screen by drawing it twice. It then draws a
 * wrong pattern and the right one on the lock screen. The password test stores a pay password and
 * types a wrong and then the right six-digit value. Each failed attempt must produce its error
 * string formatted with 4.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.widget.PwdEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The lock screen: the gesture set on the gesture screen (kept in ACache) and the 6-digit password. */
public class UnlockActivityTest extends AppTestCase {

    /** Draws the dots (grid index 0-8) on the pattern view as a finger would. */
    private static void draw(View view, int... dots) {
        // One base time serves all events. Event i gets time t + i, so the timestamps of the
        // sequence keep moving forward.
        long t = SystemClock.uptimeMillis();
        // The loop runs dots.length + 1 times: DOWN on the first dot, MOVE to each later dot, and
        // a final UP at the last dot. For dots 0, 1, 2 that is DOWN(0), MOVE(1), MOVE(2), UP(2).
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            // Dot d sits at column d % 3 and row d / 3 of a 3 × 3 grid, at the cell centre. Dot 5
            // is column 2, row 1, so x = width × 2.5 / 3 and y = height × 1.5 / 3.
            float x = view.getWidth() * (dot % 3 + 0.5f) / 3, y = view.getHeight() * (dot / 3 + 0.5f) / 3;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
    }

    @Test
    public void gestureSetOnGestureScreenUnlocksAndAnOtherIsRefused() {
        GuetureActivity setter = Robolectric.buildActivity(GuetureActivity.class).setup().get();
        View pad = setter.findViewById(R.id.h9_gesture_pattern);
        draw(pad, 0, 1, 2, 5, 8);
        // The second, identical drawing confirms the pattern, and the gesture screen then closes.
        draw(pad, 0, 1, 2, 5, 8);
        assertTrue(setter.isFinishing());

        // Lock type 2 makes the lock screen ask for the gesture.
        AccountManage.getInstance().setLockType(2);
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class).setup().get();
        View lock = unlock.findViewById(R.id.lockPatternView);
        TextView message = unlock.findViewById(R.id.messageTv);
        // A different pattern is refused: the message shows the error formatted with 4, and the
        // screen stays open.
        draw(lock, 0, 3, 6, 7, 8);
        assertEquals(unlock.getString(R.string.str_lock_error_num, 4), message.getText().toString());
        assertFalse(unlock.isFinishing());

        // The clock moves a second ahead so that delayed work queued by the failed attempt runs
        // before the next drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw(lock, 0, 1, 2, 5, 8);
        assertTrue(message.getText().toString().endsWith(unlock.getString(R.string.str_ulla_vip)));
        // The screen finishes only once another second has passed after the success message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void sixthDigitChecksThePasswordAndOnlyTheRightOneUnlocks() {
        AccountManage.getInstance().setLockType(3);
        WalletDaoUtils.putPayPsw("135790");
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class).setup().get();
        PwdEditText input = unlock.findViewById(R.id.codeInput);

        // The check runs as soon as the sixth digit is entered. Six wrong digits give a toast with
        // the count 4 and empty the field.
        input.setText("111111");
        assertEquals(unlock.getString(R.string.str_pwd_error_num, 4), ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());

        // A seventh digit is dropped, so the field keeps six, and the right six unlock the screen.
        input.setText("1357901");
        assertEquals("135790", input.getText().toString());
        assertTrue(unlock.isFinishing());
    }
}
