package com.obmevo.wallet.modleNew2.zTransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyConfig;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.litpal.helper.NewCoinDBHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.litpal.db.TransData;
import com.obmevo.wallet.modleNew.tokenDetails.NewTokenDetailsActivity;
import com.obmevo.wallet.modleNew.tokenDetails.TokenTransationRecordData;
import com.obmevo.wallet.modleNew.tokenDetails.TransDetailActivity;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.ui.activity.CreateWalletAddActivity;
import com.obmevo.wallet.ui.activity.MainTabActivity;

import org.junit.After;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.web3j.crypto.MnemonicUtils;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.Duration;

/** A send of ETH confirmed by pay password is signed and sent by the SDK (so both balances move) and reported. */
public class TransferActivityTest extends AppTestCase {

    /**
     * A fresh wallet (the backend grants it 0.5 ETH) made current on the main screen, whose coin
     * service then fills its coin rows, prices and balances.
     */
    public static MainTabActivity newWallet() {
        byte[] entropy = new byte[16];
        new SecureRandom().nextBytes(entropy);
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent()
                .putExtra("walletMnemonic0rPrivateKey", MnemonicUtils.generateMnemonic(entropy))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        openMainScreen();
        await(() -> "0.5".equals(eth().getBalance()) && eth().getPrice() != null && !"0".equals(eth().getPrice()));
        return mainScreen.get();
    }

    private static ActivityController<MainTabActivity> mainScreen;

    /** The main screen as the launcher opens it; settle() closes it. */
    public static ActivityController<MainTabActivity> openMainScreen() {
        mainScreen = Robolectric.buildActivity(MainTabActivity.class).setup();
        return mainScreen;
    }

    /**
     * Closes the main screen and its coin service and lets the requests they started finish, so
     * that none answers into the next test's tables (tests that call newWallet run this after).
     */
    public static void settle() {
        if (mainScreen == null) {
            return;
        }
        mainScreen.get().unbindService(mainScreen.get().serviceConnection);
        mainScreen.pause().stop().destroy();
        mainScreen = null;
        int[] quiet = {0};
        await(() -> {
            quiet[0] = EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0 ? quiet[0] + 1 : 0;
            return quiet[0] > 10;
        });
    }

    @After
    public void closeMainScreen() {
        settle();
    }

    public static NewCoinDB eth() {
        NewCoinDB row = NewCoinDBHelper.getCoinByMainCoinName1CoinName1WalletAddress("ETH", "ETH",
                WalletDBHelper.getWalletsByWalletIdTokenName("ETH").getAddress());
        return row == null ? new NewCoinDB() : row;
    }

    /** Types digits on the pay-password dialog shown last. */
    public static void typePayPassword(String digits) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int[] keys = {R.id.h10_pay_key_0, R.id.h10_pay_key_1, R.id.h10_pay_key_2, R.id.h10_pay_key_3, R.id.h10_pay_key_4,
                R.id.h10_pay_key_5, R.id.h10_pay_key_6, R.id.h10_pay_key_7, R.id.h10_pay_key_8, R.id.h10_pay_key_9};
        for (char c : digits.toCharArray()) {
            dialog.findViewById(keys[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The send screen of ETH as the token page opens it, with its fee from the SDK; its Next comes 1.5 s after the last one. */
    private static TransferActivity openSendEth() {
        try {
            Thread.sleep(1600); // Next taps closer than 1.5 s, an earlier test's too, are ignored
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        TransferActivity act = Robolectric.buildActivity(TransferActivity.class, new Intent()
                .putExtra("mainCoinName", "ETH").putExtra("coinName", "ETH").putExtra("address", "").putExtra("walletAddress", "")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    /** A fiat amount confirmed with the device credential (lock type 1) is sent as the token amount. */
    @Test
    public void fiatAmountConfirmedByDeviceCredentialIsSentAsTokens() {
        newWallet();
        AccountManage.getInstance().setLockType(1);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        TransferActivity act = openSendEth();
        ((EditText) act.findViewById(R.id.inAddEt)).setText("0x" + String.format("%040x", System.nanoTime()));
        act.findViewById(R.id.changeToken).performClick();
        ((EditText) act.findViewById(R.id.outNumEt)).setText("200"); // USD, at 2000 USD per ETH
        act.onRightClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        View confirm = act.getWindow().getDecorView().findViewById(R.id.send_confirm);
        confirm.performClick();
        ShadowActivity.IntentForResult check = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(0, check.requestCode);
        shadowOf(act).receiveResult(check.intent, Activity.RESULT_CANCELED, null);
        assertEquals(act.getString(R.string.fingerprint_recognition_failed), ShadowToast.getTextOfLatestToast());

        confirm.performClick();
        check = shadowOf(act).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(act).receiveResult(check.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(0, new BigDecimal("0.1").compareTo(((TokenTransationRecordData) detail.getSerializableExtra("TokenTransationRecordData")).getDiff()));
    }

    @Test
    public void sendWithPayPasswordMovesBothBalances() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        newWallet();
        WalletDaoUtils.putPayPsw("246810");
        String to = "0x" + String.format("%040x", System.nanoTime());
        TransferActivity act = openSendEth();
        act.findViewById(R.id.iv_address_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(102, scan.requestCode);
        shadowOf(act).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qrCode", "ethereum:" + to + "?amount=0.6"));
        assertEquals(to, ((EditText) act.findViewById(R.id.inAddEt)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        act.onRightClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = act.getWindow().getDecorView();
        screen.findViewById(R.id.send_confirm).performClick();
        assertEquals(act.getString(R.string.withdraw_tip1), ShadowToast.getTextOfLatestToast());

        ((EditText) act.findViewById(R.id.outNumEt)).setText("0.2");
        screen.findViewById(R.id.send_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        typePayPassword("135790");
        assertEquals(act.getString(R.string.str_pwd_error_num, 4), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        screen.findViewById(R.id.send_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        typePayPassword("246810");
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The SDK sent it before the app's own reload (1001): the amount and the fee (21000 gas at the fast 30 gwei) are gone.
        await(() -> "0.29937".equals(eth().getBalance()));

        // The detail screen shows the record, and the token's history lists (and caches) it.
        TransDetailActivity shown = Robolectric.buildActivity(TransDetailActivity.class, detail).setup().get();
        assertEquals("-0.20 ETH", ((TextView) shown.findViewById(R.id.trans_num)).getText().toString());
        String txHash = ((TokenTransationRecordData) detail.getSerializableExtra("TokenTransationRecordData")).getTxHash();
        Robolectric.buildActivity(NewTokenDetailsActivity.class, new Intent()
                .putExtra("tokenName", "ETH").putExtra("mainNet", "ETH").putExtra("tokenId", "11")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pull-to-refresh animation starts the request
        await(() -> !LitePal.where("txHash = ?", txHash).find(TransData.class).isEmpty());
    }

    /** After a wrong pay password, going back to another recipient sends the right password's transfer there. */
    @Test
    public void sendAfterWrongPasswordGoesToChangedRecipient() throws InterruptedException {
        newWallet();
        WalletDaoUtils.putPayPsw("246810");
        String first = "0x" + String.format("%040x", System.nanoTime());
        String second = "0x" + String.format("%040x", System.nanoTime() + 1);
        TransferActivity act = openSendEth();
        ((EditText) act.findViewById(R.id.inAddEt)).setText(first);
        ((EditText) act.findViewById(R.id.outNumEt)).setText("0.2");
        act.onRightClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = act.getWindow().getDecorView();
        screen.findViewById(R.id.send_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        typePayPassword("135790");
        screen.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ((EditText) act.findViewById(R.id.inAddEt)).setText(second);
        Thread.sleep(1600); // Next taps closer than 1.5 s are ignored
        act.onRightClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.send_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        typePayPassword("246810");
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(second, ((TokenTransationRecordData) detail.getSerializableExtra("TokenTransationRecordData")).getToAddr().get(0));
    }

    /** "All" fills in the whole balance, which may be sent: the pay password is asked for. */
    @Test
    public void wholeBalanceFromAllAsksForThePayPassword() {
        newWallet();
        WalletDaoUtils.putPayPsw("246810");
        TransferActivity act = openSendEth();
        ((EditText) act.findViewById(R.id.inAddEt)).setText("0x" + String.format("%040x", System.nanoTime()));
        act.findViewById(R.id.allNumTv).performClick();
        assertEquals("0.5", ((EditText) act.findViewById(R.id.outNumEt)).getText().toString());
        act.onRightClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        act.getWindow().getDecorView().findViewById(R.id.send_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.h10_pay_key_0));
    }
}
