package com.obmevo.wallet.modle.transferResult;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obmevo.wallet.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A transfer id the backend does not know is refused (404): the screen's onFail toasts the
 * ExceptionPrompt text for that code, once.
 */
public class TransferResultActivityTest extends AppTestCase {

    @Test
    public void unknownTransferToastsServerRefusalOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferResultActivity.class)
                .putExtra("id", (int) (System.nanoTime() & 0x3fffffff) + 1_000_000);
        Robolectric.buildActivity(TransferResultActivity.class, intent).setup();
        await(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("服务器找不到可请求网页", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
