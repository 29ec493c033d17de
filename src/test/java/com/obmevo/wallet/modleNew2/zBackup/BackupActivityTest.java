/*
 * Creates a wallet from a fixed twelve-word phrase, opens the backup screen for it and walks
 * through both pages. The first page must list the words in order. The verify page labels three
 * boxes with word numbers, and asked() turns each label back into the word from WORDS. Three taps
 * fill the boxes in order; a wrong third word is refused with a toast, and after the third box is
 * selected again the right word completes the backup. The stored isBackup value is read before the
 * backup and afterwards for every wallet row with the current createTag.
 */
package com.obmevo.wallet.modleNew2.zBackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.obmevo.wallet.http.model.CreateWalletSelectData;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.ui.activity.CreateWalletAddActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The native backup screen shows the decrypted words and, once three asked words are confirmed, marks the wallet backed up. */
public class BackupActivityTest extends AppTestCase {

    /**
     * The screen's labels number these words from one, so label n maps to index n-1.
     */
    private static final List<String> WORDS = Arrays.asList("fancy muffin offer equal scorpion harsh caught arm never jar cake hire".split(" "));

    private BackupActivity act;

    /** Taps the word in the verify grid. */
    private void tap(String word) {
        // Laid out first so that the grid's view holders exist.
        RecyclerView grid = act.findViewById(R.id.tab2Rv);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        int pos = 0;
        while (!word.equals(((CreateWalletSelectData) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().get(pos)).getTitle())) pos++;
        grid.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** The word the verify page asks for in box {@code i} ("Word #n"). */
    private String asked(int i) {
        // Picks the label view for box i, which ranges from 0 to 2.
        String label = ((TextView) act.findViewById(new int[]{R.id.num0Tv, R.id.num1Tv, R.id.num2Tv}[i])).getText().toString();
        // Keeps only the digits of the label, e.g. "Word #7" gives 7, index 6 and the word caught.
        return WORDS.get(Integer.parseInt(label.replaceAll("\\D", "")) - 1);
    }

    @Test
    public void askedWordsConfirmTheBackupAndAWrongWordIsRefused() {
        // The wallet is created with the walletAfterCopy extra, and its row is then expected to
        // carry isBackup 1.
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("walletAfterCopy", true)
                .putExtra("walletMnemonic0rPrivateKey", String.join(" ", WORDS))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WalletDataDB row = WalletDBHelper.getWalletCurrent();
        assertEquals(1, row.getIsBackup());

        // The backup screen is opened with the wallet's unique identifier, passed under the
        // walletAddress extra.
        act = Robolectric.buildActivity(BackupActivity.class, new Intent().putExtra("walletAddress", row.getUniquelyIdentifies())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WORDS, ((BaseQuickAdapter<?, ?>) ((RecyclerView) act.findViewById(R.id.tab1Rv)).getAdapter()).getData());
        act.findViewById(R.id.tab1Btn).performClick();
        // Any phrase word other than the three asked ones; the twelve distinct words leave nine
        // choices, and the first of them is taken.
        String wrong = WORDS.stream().filter(w -> !w.equals(asked(0)) && !w.equals(asked(1)) && !w.equals(asked(2))).findFirst().get();
        tap(asked(0));
        tap(asked(1));
        tap(wrong);
        act.findViewById(R.id.tab2Btn).performClick();
        assertEquals(act.getString(R.string.str_create_wallet_error), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        assertFalse(WalletDBHelper.isBackup(row.getUniquelyIdentifies()));

        // Tapping the third box makes it the one that the next tap fills.
        act.findViewById(R.id.numInput2Tv).performClick();
        tap(asked(2));
        act.findViewById(R.id.tab2Btn).performClick();
        assertTrue(act.isFinishing());
        // Every row with the current createTag must read isBackup 0 once the backup is confirmed.
        for (WalletDataDB r : WalletDBHelper.getWalletsByCreateTag(GlobalHelper.WalletID)) {
            assertEquals(0, r.getIsBackup());
        }
    }
}
