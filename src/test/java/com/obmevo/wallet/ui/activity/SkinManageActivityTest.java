/*
 * Checks that the light, dark or follow-system choice and a custom colour made on the skin screens
 * are stored and applied again when the Application's onCreate reruns. Each step makes a choice
 * and then calls restart. restart destroys the screens, sets the opposite night mode and zeroes
 * PaletteColor.color, so any value seen afterwards must come from the stored settings. The
 * reflective hook runs before and after every test so that each one starts with no live AppCompat
 * delegates and with follow-system mode. Activity starts are consumed one by one from the
 * application's queue through next.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.blankj.utilcode.util.Utils;
import com.hjq.bar.TitleBar;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.skin.SkinDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collection;

/** Light, dark or the system's mode and a custom colour chosen in the skin screens are in force after the app starts again. */
public class SkinManageActivityTest extends AppTestCase {

    /**
     * Pops the next activity start the application recorded. Each call consumes one entry, so the
     * calls must follow the order of the starts.
     */
    private static Intent next() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A new process has no activities: those earlier tests left behind are not recreated when the
     * night mode changes; utilcode (which relaunches the app) holds this run's Application.
     */
    @Before
    @After
    public void noActivitiesOfEarlierRuns() throws ReflectiveOperationException {
        // The field is private and static, so it is opened by reflection and read with get(null).
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        // Resetting to follow-system makes every test start from the same mode, whatever the
        // previous one chose.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** The process starting again: the Application's onCreate reads the stored settings. */
    private static void restart(int nightModeBefore, ActivityController<?>... screens) {
        for (ActivityController<?> screen : screens) {
            // Each screen goes through pause, stop and destroy in lifecycle order before onCreate
            // runs again.
            screen.pause().stop().destroy();
        }
        // Setting a mode other than the expected one means the later assertion can only pass if
        // onCreate applies the stored choice again.
        AppCompatDelegate.setDefaultNightMode(nightModeBefore);
        // Zeroing the palette colour does the same for the custom colour: only a stored value can
        // bring it back.
        PaletteColor.color = 0;
        AppApplication.getInstance().onCreate();
    }

    @Test
    public void themeAndCustomColourSurviveARestart() {
        ActivityController<SkinManageActivity> skins = Robolectric.buildActivity(SkinManageActivity.class).setup();
        skins.get().findViewById(R.id.rl_lightlayout).performClick();
        // The light row stores theme type 0 and then opens the main tabs.
        assertEquals(0, AccountManage.getInstance().getThemeType());
        assertEquals(MainTabActivity.class.getName(), next().getComponent().getClassName());
        // Restarts under MODE_NIGHT_YES. Afterwards the mode must be NO again, read back from
        // stored type 0.
        restart(AppCompatDelegate.MODE_NIGHT_YES, skins);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        skins = Robolectric.buildActivity(SkinManageActivity.class).setup();
        skins.get().findViewById(R.id.theme_switch).performClick(); // follow the system
        // Follow-system is stored as theme type 2, which the restart turns back into
        // MODE_NIGHT_FOLLOW_SYSTEM.
        assertEquals(2, AccountManage.getInstance().getThemeType());
        restart(AppCompatDelegate.MODE_NIGHT_YES, skins);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());

        skins = Robolectric.buildActivity(SkinManageActivity.class).setup();
        skins.get().findViewById(R.id.rl_dark_layout).performClick();
        // The dark choice takes effect at once, with no restart needed.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        skins.get().findViewById(R.id.tv_color_3).performClick();
        // Tapping tv_color_3 queued a start of the custom-colour screen. That screen is built here
        // from the queued intent.
        ActivityController<SkinDetailActivity> custom = Robolectric.buildActivity(SkinDetailActivity.class, next()).setup();
        View root = custom.get().getWindow().getDecorView();
        // The decor view is laid out at 1080 × 1920 so the hue bar has a real size for the touch
        // coordinates.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View hue = custom.get().findViewById(R.id.colorBarViewH);
        long now = SystemClock.uptimeMillis();
        // A touch a third of the way along the hue bar, halfway down, picks a colour.
        hue.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, hue.getWidth() / 3f, hue.getHeight() / 2f, 0));
        int chosen = custom.get().color;
        // The pick must differ from 0xFF2FD15B, so a touch that left the colour at that value
        // fails.
        assertNotEquals(0xFF2FD15B, chosen);
        ((TitleBar) custom.get().findViewById(R.id.title_bar)).getRightView().performClick(); // save
        // Saving the colour restarts the app from the splash screen.
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());

        // Both screens are torn down and the mode is set to NO, so seeing YES afterwards proves
        // the stored dark choice was read.
        restart(AppCompatDelegate.MODE_NIGHT_NO, skins, custom);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(chosen, PaletteColor.color);
        // The custom colour is stored as colour type 3, alongside the exact chosen value.
        assertEquals(3, AccountManage.getInstance().getThemeColorType());
    }
}
