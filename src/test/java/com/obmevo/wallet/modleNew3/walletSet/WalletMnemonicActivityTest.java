/*
 * Imports a phrase with walletAfterCopy set, which stores the row with backup flag 1.
 * WalletMnemonicActivity is then opened by the row's uniquelyidentifies value. The first test
 * compares the adapter's data with the phrase split on spaces, clicks tab1Btn, and expects the
 * screen to finish with the flag now 0. The second lays the grid out so its view holders exist,
 * then checks each tile's number against its position.
 */
package com.obmevo.wallet.modleNew3.walletSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.ui.activity.CreateWalletAddActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** The mnemonic screen shows the wallet's decrypted words and "done" marks it backed up. */
public class WalletMnemonicActivityTest extends AppTestCase {

    @Test
    public void showsTheWordsAndDoneMarksTheWalletBackedUp() {
        String phrase = "fancy muffin offer equal scorpion harsh caught arm never jar cake hire";
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("walletAfterCopy", true)
                .putExtra("walletMnemonic0rPrivateKey", phrase)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WalletDataDB row = WalletDBHelper.getWalletCurrent();
        // With walletAfterCopy true, the new row starts with flag 1; the done click later must set
        // it to 0.
        assertEquals(1, row.getIsBackup());

        WalletMnemonicActivity act = Robolectric.buildActivity(WalletMnemonicActivity.class,
                new Intent().putExtra("uniquelyidentifies", row.getUniquelyIdentifies())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The list must equal the twelve words in order, which shows the phrase comes back from
        // storage unchanged.
        assertEquals(Arrays.asList(phrase.split(" ")), ((BaseQuickAdapter<?, ?>) ((RecyclerView) act.findViewById(R.id.tab1Rv)).getAdapter()).getData());
        act.findViewById(R.id.tab1Btn).performClick();
        assertTrue(act.isFinishing());
        // The row is read again by its identifier, not reused, so the check sees the stored value.
        assertEquals(0, WalletDBHelper.getWalletByUniquelyIdentifies(row.getUniquelyIdentifies()).getIsBackup());
    }

    /** A phrase with a repeated word still numbers its tiles 1..12 in order. */
    @Test
    public void repeatedWordsAreNumberedByTheirOwnPlace() {
        // Eleven copies of one word plus one other word, so any numbering tied to the word rather
        // than the position would repeat.
        String phrase = "zoo zoo zoo zoo zoo zoo zoo zoo zoo zoo zoo wrong";
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("walletAfterCopy", true)
                .putExtra("walletMnemonic0rPrivateKey", phrase)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WalletDataDB row = WalletDBHelper.getWalletCurrent();

        WalletMnemonicActivity act = Robolectric.buildActivity(WalletMnemonicActivity.class,
                new Intent().putExtra("uniquelyidentifies", row.getUniquelyIdentifies())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = act.findViewById(R.id.tab1Rv);
        // Layout is forced so findViewHolderForAdapterPosition returns holders for all twelve
        // positions.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(12, grid.getAdapter().getItemCount());
        for (int i = 0; i < 12; i++) {
            // Example: position 0 shows "1" and position 11 shows "12", although positions 0 to 10
            // hold the same word.
            assertEquals(String.valueOf(i + 1), ((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.numTv)).getText().toString());
        }
    }
}
