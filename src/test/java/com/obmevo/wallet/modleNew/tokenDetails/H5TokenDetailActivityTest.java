/*
 * Drives the web-based token page under Robolectric. After a wallet is created, it opens the
 * activity for ETH, waits for the title bar and checks the URL given to the WebView. It then posts
 * OpenPage messages through the JavaScript interface registered as "Ulla" and reads each activity
 * that the page starts. The started intents are taken in order from the application's queue, so
 * each message is followed by next() before the next message is sent. The receive case builds the
 * started QR screen and decodes its bitmap back to the wallet address.
 */
package com.obmevo.wallet.modleNew.tokenDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.modleNew2.zTransfer.TransferActivity;
import com.obmevo.wallet.modleNew2.zTransfer.TransferActivityTest;
import com.obmevo.wallet.ui.activity.QrCodeActivity;
import com.obmevo.wallet.webview.H5Client;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The token page shows the wallet's ETH and opens send, receive (QR of the address) and a transfer's detail. */
public class H5TokenDetailActivityTest extends AppTestCase {

    /**
     * Runs pending main-looper tasks first, so that work posted by a message has run before the
     * queue is read, then pops the oldest intent the application has started; this is null when
     * none is queued.
     */
    private static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @After
    public void closeMainScreen() {
        TransferActivityTest.settle();
    }

    @Test
    public void tokenPageOpensSendReceiveAndDetail() throws Exception {
        TransferActivityTest.newWallet();
        String address = WalletDBHelper.getWalletsByUserIdTokenName("ETH").getAddress();
        H5TokenDetailActivity act = Robolectric.buildActivity(H5TokenDetailActivity.class, new Intent()
                .putExtra("tokenName", "ETH").putExtra("mainNet", "ETH").putExtra("tokenId", "11")).setup().get();
        // The right title-bar text is set after setup returns, so its matching the buy string
        // shows that the page has finished filling its title bar.
        await(() -> act.getString(R.string.str_buy).equals(act.getTitleBar().getRightView().getText().toString()));
        assertEquals("Ethereum", act.getTitleBar().getTitleView().getText().toString());
        // The wallet address and the tokenId extra appear as query parameters, e.g. tokenId "11"
        // gives id=11 after the address.
        assertTrue(shadowOf(act.tokenWeb).getLastLoadedUrl().contains("net=ETH&address=" + address + "&id=11"));
        // Drops intents queued during setup, so next() below returns only those that the messages
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        H5Client page = (H5Client) shadowOf(act.tokenWeb).getJavascriptInterface("Ulla");

        page.postMessage("{\"api\":\"OpenPage\",\"content\":{\"name\":\"send\"}}");
        Intent send = next();
        assertEquals(TransferActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("ETH", send.getStringExtra("mainCoinName"));

        page.postMessage("{\"api\":\"OpenPage\",\"content\":{\"name\":\"detail\",\"url\":\"#/transactionDetails?txHash=0x1\",\"type\":3}}");
        Intent detail = next();
        assertEquals(H5TransationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("#/transactionDetails?txHash=0x1", detail.getStringExtra("url"));

        page.postMessage("{\"api\":\"OpenPage\",\"content\":{\"name\":\"receive\"}}");
        QrCodeActivity receive = Robolectric.buildActivity(QrCodeActivity.class, next()).setup().get();
        BitmapDrawable code = (BitmapDrawable) ((ImageView) receive.findViewById(R.id.iv_code)).getDrawable();
        // Decoding the shown QR bitmap must yield the ETH address that was read from the database
        // before the page opened.
        assertEquals(address, QRCodeDecoder.syncDecodeQRCode(code.getBitmap()));
    }
}
