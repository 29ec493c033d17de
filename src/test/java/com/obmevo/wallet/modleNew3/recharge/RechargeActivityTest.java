/*
 * Logs a wallet in, waits for RechargeActivity's port list, and checks that next is refused with a
 * toast until an amount is typed. With 50 entered, the started intent carries the port's URL as
 * "portUrl". RechargeWebActivity must load that URL with the user id, amount and uid appended. A
 * status 1 result sent to the "UllaClient" interface must show the success dialog. The card
 * screens are then only set up, with AddCardActivity's month selector expected to be shown.
 */
package com.obmevo.wallet.modleNew3.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.ui.activity.ExchangeActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharge picks a payment port, opens its page for the amount, and the page's result is confirmed; the card screens open. */
public class RechargeActivityTest extends AppTestCase {

    @Test
    public void rechargeOpensThePortPageAndReportsSuccess() {
        ExchangeActivityTest.loggedInWallet();
        RechargeActivity act = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView ports = act.findViewById(R.id.pay_list);
        await(() -> ports.getAdapter() != null && ports.getAdapter().getItemCount() == 1); // only the open port

        act.findViewById(R.id.btn_recharge_next).performClick();
        // Clicking with no amount must give the input-money toast; the started intent read below
        // comes from the second click.
        assertEquals(act.getString(R.string.g_transfer_input_money), ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.recharge_num)).setText("50");
        act.findViewById(R.id.btn_recharge_next).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals("https://buy.wallet.example/#/card", next.getStringExtra("portUrl"));

        RechargeWebActivity web = Robolectric.buildActivity(RechargeWebActivity.class, next).setup().get();
        WebView page = web.findViewById(R.id.recharge_web);
        // Example: for user id 5 and uid 9 the loaded URL is portUrl +
        // "?ullaUserId=5&amount=50&ullaUid=9".
        assertEquals("https://buy.wallet.example/#/card?ullaUserId=" + AccountManage.getInstance().getUser().getId() + "&amount=50&ullaUid="
                + AccountManage.getInstance().getUser().getUid(), shadowOf(page).getLastLoadedUrl());
        ((RechargeClient) shadowOf(page).getJavascriptInterface("UllaClient")).rechargeResult("{\\\"status\\\":1}");
        // Draining the looper lets posted work run before the dialog's message is read; status 1
        // must lead to the success text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(web.getString(R.string.str_recharge_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.h5_tv_message_message)).getText().toString());

        // These two screens are only checked to set up without throwing.
        Robolectric.buildActivity(CardManagerActivity.class).setup();
        Robolectric.buildActivity(SelectCardActivity.class).setup();
        assertTrue(Robolectric.buildActivity(AddCardActivity.class).setup().get().findViewById(R.id.select_month).isShown());
    }
}
