/*
 * Opens the receive screen for an ETH address that it sets up itself: a coin record under the
 * current wallet and a wallet row with a clock-based address. It checks the title built from the
 * receive string, name and net name. Both the shown address and the decoded QR bitmap must equal
 * that address. Tapping the address must copy it, and the right title action must start an intent
 * wrapping an ACTION_SEND that carries a stream. Clicking the title bar's first child must finish
 * the screen.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The receive screen shows the wallet's address as text and as a QR code that reads back to it, copies and shares it. */
public class QrCodeActivityTest extends AppTestCase {

    @Test
    public void showsCopiesAndSharesAddressAsQrCode() {
        // The hex form of nanoTime plus padding zeros keeps the address unique to this run; for
        // example, nanoTime 255 gives 0xff followed by 26 zeros.
        String address = "0x" + Long.toHexString(System.nanoTime()) + "00000000000000000000000000";
        CoinManageDB coin = new CoinManageDB();
        coin.setUserId(GlobalHelper.WalletID);
        coin.setMainName("ETH");
        coin.setTokenName("ETH");
        coin.save();
        WalletDataDB wallet = new WalletDataDB();
        wallet.setAddress(address);
        wallet.save();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeActivity.class)
                .putExtra("name", "ETH").putExtra("netName", "Ethereum")
                .putExtra("mainName", "ETH").putExtra("walletAddress", address);

        QrCodeActivity activity = Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
        // Idles the looper so that work posted during setup runs before anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.str_receive) + " ETH(Ethereum)",
                activity.getTitleBar().getTitleView().getText().toString());
        assertEquals(address, ((TextView) activity.findViewById(R.id.tv_icon_name_address)).getText().toString());
        BitmapDrawable code = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_code)).getDrawable();
        // syncDecodeQRCode reads the drawn bitmap back, so the check proves that the code holds
        // exactly the address.
        assertEquals(address, QRCodeDecoder.syncDecodeQRCode(code.getBitmap()));

        activity.findViewById(R.id.tv_icon_name_address).performClick();
        assertEquals(address, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        activity.onRightClick(null);
        // The started intent wraps the send intent in EXTRA_INTENT, and that inner intent carries
        // the action and the stream.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        // The title bar's first child is clicked as its left control, which must finish the
        // screen.
        activity.getTitleBar().getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
