package com.obmevo.wallet.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.modleNew3.buy.BuyActivity;
import com.obmevo.wallet.ui.activity.ExchangeActivityTest;
import com.obmevo.wallet.ui.activity.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The buy form's channel sheet lists the providers' quotes, the best first; the one picked becomes the form's channel; an amount under its minimum is refused. */
public class ChannelSelectDialogTest extends AppTestCase {

    /** The buy form for USDT on ETH of a fresh wallet, its first channel quoted. */
    static BuyActivity buyForm() {
        MainTabActivity main = ExchangeActivityTest.loggedInWallet();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BuyActivity.goShowActivity(main, "USDT", "ETH");
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> ((TextView) buy.findViewById(R.id.channel_name)).getText().length() > 0);
        return buy;
    }

    /** Taps a view of the form after the pause its double-click guard needs, and waits for the sheet it opens. */
    static Dialog open(BuyActivity buy, int id, int listId) throws InterruptedException {
        Thread.sleep(1600); // clicks closer than 1.5 s are ignored
        buy.findViewById(id).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(listId) != null);
        return ShadowDialog.getLatestDialog();
    }

    static View row(Dialog sheet, int listId, int index) {
        RecyclerView rows = sheet.findViewById(listId);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(index).itemView;
    }

    @Test
    public void pickedChannelBecomesTheFormsAndItsMinimumHolds() throws Exception {
        BuyActivity buy = buyForm();
        assertEquals("Alchemy Pay", ((TextView) buy.findViewById(R.id.channel_name)).getText().toString());
        Dialog sheet = open(buy, R.id.channel_ll, R.id.channel_list);
        assertEquals(View.VISIBLE, row(sheet, R.id.channel_list, 0).findViewById(R.id.isBest).getVisibility());
        View mercuryo = row(sheet, R.id.channel_list, 1);
        assertEquals(View.GONE, mercuryo.findViewById(R.id.isBest).getVisibility());
        String quote = ((TextView) mercuryo.findViewById(R.id.channel_num)).getText().toString();
        assertEquals("28.95 USDT", quote); // $30 less 3.5 %, at $1
        mercuryo.findViewById(R.id.channel_ll).performClick();
        assertEquals("Mercuryo", ((TextView) buy.findViewById(R.id.channel_name)).getText().toString());
        assertEquals("28.95", ((TextView) buy.findViewById(R.id.get_amount)).getText().toString().replaceAll("0+$", ""));
        assertFalse(sheet.isShowing());

        ((TextView) buy.findViewById(R.id.amount)).setText("5"); // under the channel's minimum of $20
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("20.00" + buy.getString(R.string.str_buy_min), ((TextView) buy.findViewById(R.id.usd_amount)).getText().toString());
        assertFalse(buy.findViewById(R.id.next_step).isEnabled());
    }
}
