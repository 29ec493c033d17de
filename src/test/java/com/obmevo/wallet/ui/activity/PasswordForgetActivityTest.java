/*
 * Resets a password from the forget screen, which is opened with no starting intent. A fresh phone
 * number is built from the clock, a captcha is requested through the sentCaptcha helper of
 * TransationPasswordChangeActivityTest, and the new password is typed twice. Submitting the code
 * with its first character dropped must show the code error toast and keep the screen open.
 * Submitting the full code must finish the screen.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Resetting a forgotten password (started by nothing): a code of the wrong length is refused, the sent captcha resets it. */
public class PasswordForgetActivityTest extends AppTestCase {

    @Test
    public void sentCaptchaResetsThePassword() {
        // nanoTime modulo 1000000 gives up to six digits after 1666, for example 123456789 gives
        // 1666456789, while a small remainder such as 42 gives the shorter 166642.
        String phone = "1666" + System.nanoTime() % 1000000;
        PasswordForgetActivity activity = Robolectric.buildActivity(PasswordForgetActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_password_forget_phone)).setText(phone);
        String code = TransationPasswordChangeActivityTest.sentCaptcha(activity, R.id.cv_password_forget_countdown, phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText("Newpass123");
        ((EditText) activity.findViewById(R.id.et_password2)).setText("Newpass123");

        ((EditText) activity.findViewById(R.id.et_password_forget_code)).setText(code.substring(1));
        activity.findViewById(R.id.btn_password_forget_commit).performClick();
        // The toast is read right after the click, without waiting, and the screen must still be
        // open.
        assertEquals(activity.getString(R.string.common_code_error_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_password_forget_code)).setText(code);
        activity.findViewById(R.id.btn_password_forget_commit).performClick();
        // The correct code needs the backend's answer, so finishing is polled rather than checked
        // at once.
        await(activity::isFinishing);
    }
}
