/*
 * Exercises the wallet-switch list with wallets created through CreateWalletAddActivity from fixed
 * mnemonics. Each wallet is identified by the createTag that GlobalHelper.WalletID holds right
 * after its creation. A switch is checked in three places: GlobalHelper.WalletID, the WalletID key
 * in the default MMKV and WalletDBHelper's current wallet. Deletion goes through the row's right
 * view, the confirm dialog and the pay-password keypad pressed by
 * TransferActivityTest.typePayPassword. A last test saves a wallet row directly, calls
 * refreshToken and checks the logged-in user's token.
 */
package com.obmevo.wallet.modleNew2.walletSwitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.modleNew2.zTransfer.TransferActivityTest;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.ui.activity.CreateWalletAddActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Tapping a wallet makes it current (and the loading dialog goes); deleting the current wallet (confirm, pay password) leaves the other wallet current, also after a restart. */
public class WalletSwitchActivityTest extends AppTestCase {

    /**
     * Creating a wallet makes it current, so WalletID read after idling the looper is the new
     * wallet's createTag; the last wallet stored is current when the list opens.
     */
    private static String store(String phrase) {
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("walletMnemonic0rPrivateKey", phrase)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return GlobalHelper.WalletID;
    }

    /** The laid-out list row of the wallet with this createTag. */
    private static View row(WalletSwitchActivity act, String tag) {
        RecyclerView rows = act.findViewById(R.id.recyclerView);
        // Layout is needed before view holders exist for findViewHolderForAdapterPosition.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        int pos = 0;
        while (!tag.equals(((WalletDataDB) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(pos)).getCreateTag())) pos++;
        return rows.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void tappingTheOtherWalletMakesItCurrent() {
        String other = store("zoo zoo zoo zoo zoo zoo zoo zoo zoo zoo zoo wrong");
        String current = store("legal winner thank year wave sausage worth useful legal winner thank yellow");
        WalletSwitchActivity act = Robolectric.buildActivity(WalletSwitchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The second wallet stored is the current one before the tap.
        assertEquals(current, GlobalHelper.WalletID);
        row(act, other).performClick();
        // The switch completes after the click returns, so the test waits for WalletID before
        // checking the persisted copies.
        await(() -> other.equals(GlobalHelper.WalletID));
        assertEquals(other, MMKV.defaultMMKV().decodeString("WalletID"));
        assertEquals(other, WalletDBHelper.getWalletCurrent().getCreateTag());
        // The loading dialog shown during the switch must be gone afterwards.
        assertFalse(act.isShowingDialog());
    }

    @Test
    public void deletingTheCurrentWalletSwitchesToTheOther() {
        String kept = store("legal winner thank year wave sausage worth useful legal winner thank yellow");
        String gone = store("letter advice cage absurd amount doctor acoustic avoid letter advice cage above");
        // Deleting asks for this pay password, which is entered below on the keypad.
        WalletDaoUtils.putPayPsw("135790");
        ActivityController<WalletSwitchActivity> c = Robolectric.buildActivity(WalletSwitchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The row's right view opens the delete confirmation dialog.
        row(c.get(), gone).findViewById(R.id.right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        TransferActivityTest.typePayPassword("135790");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
        // Destroys the activity before the stored wallet state is checked.
        c.destroy();

        assertTrue(WalletDBHelper.getWalletsByCreateTag(gone).isEmpty());
        // With the current wallet deleted, the remaining one is current both in MMKV and in the
        // database, which is what a restart reads.
        assertEquals(kept, MMKV.defaultMMKV().decodeString("WalletID"));
        assertEquals(kept, WalletDBHelper.getWalletCurrent().getCreateTag());
    }

    /** Cancelling the pay password for one wallet, then deleting another, deletes the second one. */
    @Test
    public void deleteAfterCancelledDeleteRemovesTheLaterWallet() {
        String kept = store("legal winner thank year wave sausage worth useful legal winner thank yellow");
        String gone = store("letter advice cage absurd amount doctor acoustic avoid letter advice cage above");
        WalletDaoUtils.putPayPsw("135790");
        ActivityController<WalletSwitchActivity> c = Robolectric.buildActivity(WalletSwitchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        row(c.get(), kept).findViewById(R.id.right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        // Closing the pay-password dialog cancels the first delete, which must not affect the
        // delete that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.h10_pay_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(c.get(), gone).findViewById(R.id.right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        TransferActivityTest.typePayPassword("135790");
        shadowOf(Looper.getMainLooper()).idle();
        c.destroy();

        assertTrue(WalletDBHelper.getWalletsByCreateTag(gone).isEmpty());
        // The wallet whose delete was cancelled stays stored.
        assertFalse(WalletDBHelper.getWalletsByCreateTag(kept).isEmpty());
    }

    @Test
    public void switchStoresTheReturnedUser() {
        // A tag and an address built from the nanosecond clock keep this row distinct from rows of
        // other runs.
        String tag = "sw" + System.nanoTime();
        WalletDataDB db = new WalletDataDB();
        db.setCreateTag(tag);
        db.setSecretKey(tag);
        db.setNet("ETH");
        db.setAddress("0x" + String.format("%040x", System.nanoTime()));
        // Saved directly to the database without the create screen, so only refreshToken can make
        // it current.
        db.save();
        WalletSwitchActivity activity = Robolectric.buildActivity(WalletSwitchActivity.class).setup().get();

        // Called directly with the row; the await below requires it to make this wallet current.
        activity.refreshToken(db);
        await(() -> tag.equals(GlobalHelper.WalletID));

        // The stand-in's createWallet2 answer for this wallet carries a fresh token.
        String token = AccountManage.getInstance().getUser() == null ? null : AccountManage.getInstance().getUser().getToken();
        // A missing user or token counts as length 0, so the assertion reports a mismatch instead
        // of throwing NullPointerException.
        assertEquals(48, token == null ? 0 : token.length());
        assertEquals(true, AccountManage.getInstance().isLogin());
    }
}
