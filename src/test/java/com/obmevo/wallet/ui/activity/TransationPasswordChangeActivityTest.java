/*
 * Changes the pay password through the server captcha flow. A code is requested for a fresh phone
 * number. A wrong code must be refused, leaving the stored password untouched and the screen open.
 * The real code must then finish the screen and store the new password. sentCaptcha is
 * package-visible so other tests can reuse it, and it reads the code from standard output while
 * the send request runs.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Changing the pay password on the server (started by nothing): captcha, then the new password; a wrong captcha is refused. */
public class TransationPasswordChangeActivityTest extends AppTestCase {

    /** Taps the countdown and reads the code the backend stand-in "sends" (prints on its console). */
    static String sentCaptcha(Activity activity, int countdown, String phone) {
        // System.out is redirected to a buffer only while the send runs. It is restored in
        // finally, so a failed wait still leaves the console working.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            activity.findViewById(countdown).performClick();
            // Waiting for the send-hint toast makes sure the code has been printed before the
            // buffer is read.
            await(() -> activity.getString(R.string.common_code_send_hint).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(out);
        }
        // The printed line must name this phone and carry exactly six digits. find fails if
        // nothing was sent for this number.
        Matcher code = Pattern.compile("captcha for " + phone + ": (\\d{6})").matcher(sms.toString());
        assertTrue(code.find());
        return code.group(1);
    }

    @Test
    public void wrongCaptchaRefusedThenTheSentOneChangesThePayPassword() {
        WalletDaoUtils.putPayPsw("135790");
        // nanoTime mod 1000000 gives up to six varying digits, so separate runs rarely share a
        // number. For example, 123456789 gives "1555456789".
        String phone = "1555" + System.nanoTime() % 1000000;
        TransationPasswordChangeActivity activity = Robolectric.buildActivity(TransationPasswordChangeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone_no)).setText(phone);
        String code = sentCaptcha(activity, R.id.cv_code_countdown, phone);
        ((EditText) activity.findViewById(R.id.edt_tansation_pwd)).setText("246813");

        // The wrong code is any six digits other than the sent ones: 000000, or 111111 if 000000
        // was actually sent.
        String wrong = code.equals("000000") ? "111111" : "000000";
        ((EditText) activity.findViewById(R.id.et_code)).setText(wrong);
        activity.findViewById(R.id.btn_sure).performClick();
        await(() -> "invalid captcha".equals(ShadowToast.getTextOfLatestToast()));
        // The refused attempt leaves the old password in place and keeps the screen open.
        assertEquals("135790", WalletDaoUtils.getPayPsw());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        activity.findViewById(R.id.btn_sure).performClick();
        // Finishing signals that the server accepted the code. Only then is the new password
        // checked.
        await(activity::isFinishing);
        assertEquals("246813", WalletDaoUtils.getPayPsw());
    }
}
