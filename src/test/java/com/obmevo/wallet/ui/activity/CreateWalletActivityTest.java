/*
 * Walks CreateWalletActivity's tabs in order: it acknowledges the tip, reads the twelve words,
 * confirms three of them by tapping tiles in the verify grid, and enters the pay password twice.
 * The screen then starts CreateWalletAddActivity with the phrase. Building that screen stores the
 * wallets under GlobalHelper.WalletID, and there must be more than one row, none marked as
 * imported or backed up.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.CreateWalletSelectData;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The native create screen makes a phrase, has three of its words confirmed, sets the pay password and stores a created wallet. */
public class CreateWalletActivityTest extends AppTestCase {

    /**
     * Kept as a field so tap can reach the verify grid.
     */
    private CreateWalletActivity act;

    /** Taps a not yet used tile with this word in the verify grid. */
    private void tap(String word) {
        RecyclerView grid = act.findViewById(R.id.tab2Rv);
        // The grid is measured and laid out by hand so that its view holders exist; without this,
        // findViewHolderForAdapterPosition has no holder to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        List<?> tiles = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        int pos = 0;
        while (!word.equals(((CreateWalletSelectData) tiles.get(pos)).getTitle()) || ((CreateWalletSelectData) tiles.get(pos)).isSelected()) pos++;
        grid.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    @Test
    public void confirmedPhraseAndPayPasswordGiveACreatedWallet() {
        act = Robolectric.buildActivity(CreateWalletActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.createBtn).performClick(); // not acknowledged yet: the tip asks first
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        // Advances the clock 300 ms so that work the confirm posted with a delay runs before the
        // words are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        List<?> words = ((BaseQuickAdapter<?, ?>) ((RecyclerView) act.findViewById(R.id.tab1Rv)).getAdapter()).getData();
        assertEquals(12, words.size());

        act.findViewById(R.id.tab1Btn).performClick();
        for (int id : new int[]{R.id.num0Tv, R.id.num1Tv, R.id.num2Tv}) {
            // Each prompt holds a one-based position, and stripping the non-digits gives it; for
            // example, a prompt showing 7 selects words.get(6).
            tap((String) words.get(Integer.parseInt(((TextView) act.findViewById(id)).getText().toString().replaceAll("\\D", "")) - 1));
        }
        act.findViewById(R.id.tab2Btn).performClick();
        ((EditText) act.findViewById(R.id.tab3CodeInput)).setText("246810");
        act.findViewById(R.id.tab3Btn).performClick();
        ((EditText) act.findViewById(R.id.tab4CodeInput)).setText("246810");
        act.findViewById(R.id.tab4Btn).performClick();
        // The password entered on both tabs becomes the stored pay password.
        assertEquals("246810", WalletDaoUtils.getPayPsw());

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The next screen receives the phrase as the twelve words joined by single spaces.
        assertEquals(String.join(" ", (List<String>) words), next.getStringExtra("walletMnemonic0rPrivateKey"));
        Robolectric.buildActivity(CreateWalletAddActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads back the rows tagged with the id that creation set in GlobalHelper.WalletID.
        List<WalletDataDB> rows = WalletDBHelper.getWalletsByCreateTag(GlobalHelper.WalletID);
        assertTrue(rows.size() > 1);
        for (WalletDataDB row : rows) {
            assertEquals(0, row.getIsImport());
            assertEquals(0, row.getIsBackup());
        }
    }
}
