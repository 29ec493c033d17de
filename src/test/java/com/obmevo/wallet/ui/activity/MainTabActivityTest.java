/*
 * Builds MainTabActivity under Robolectric and checks the jobs it starts on its own. These are
 * re-deriving the current wallet's rows, fetching and unpacking the main H5 bundle, showing the
 * update dialog and red dot for a newer release, and posting then deleting a crash log. Tests that
 * wait on backend answers poll with await rather than relying on a single looper idle. The update
 * test wraps the app's EasyHttp request interceptor so that the check reports an older installed
 * version.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.api.CheckForceUpdateApi;
import com.obmevo.wallet.http.api.H5ZipUpdateApi;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.utils.Constants;
import com.obmevo.wallet.utils.TimesUtils;
import com.wanjian.cockroach.CrashLog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** The main screen's start-up jobs: J9 re-derive (event 50004 → dealCoin), H5 bundles, app update check, crash-log upload. */
public class MainTabActivityTest extends AppTestCase {

    @Test
    public void startRederivesTheCurrentWalletsRows() {
        // A wallet is created from a phrase first, so MainTabActivity has a current wallet whose
        // rows it can re-derive.
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("walletMnemonic0rPrivateKey",
                "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // After the creation screen has run, WalletID holds the new wallet's create tag, which the
        // rows are later looked up by.
        String tag = GlobalHelper.WalletID;

        Robolectric.buildActivity(MainTabActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        List<WalletDataDB> rows = WalletDBHelper.getWalletsByCreateTag(tag);
        assertFalse(rows.isEmpty());
        for (WalletDataDB row : rows) {
            // Every re-derived row keeps the create tag as its user id; only the TRX row's address
            // is compared.
            assertEquals(tag, row.getUserId());
            if ("TRX".equals(row.getNet())) assertEquals("TUEZSdKsoDHQMeZwihtdoBiN46zxhGWYdH", row.getAddress());
        }
    }

    @Test
    public void h5VersionCheckDownloadsAndUnpacksMainBundle() {
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // Polls until a main bundle record exists, then checks its version and files.
        await(() -> AppH5Manage.getInstance().getH5Page(AppH5Manage.H5_MAIN) != null);

        H5ZipUpdateApi.H5Page page = AppH5Manage.getInstance().getH5Page(AppH5Manage.H5_MAIN);
        assertEquals("1.0.1", page.getVer());
        // Both the unpacked index.html and the directory at the page's file path must exist on
        // disk.
        assertTrue(new File(AppH5Manage.getInstance().h5UnZipPath(), "main/index.html").isFile());
        assertTrue(new File(page.getFilePath()).isDirectory());
    }

    @Test
    public void newerReleaseShowsRedDotAndUpdateDialog() {
        // The app's own interceptor is kept and called first so its usual arguments stay; only
        // then is ver overridden, and only for the update-check request.
        IRequestInterceptor app = EasyConfig.getInstance().getInterceptor();
        EasyConfig.getInstance().setInterceptor(new IRequestInterceptor() {
            @Override
            public void interceptArguments(IRequestApi api, HttpParams params, HttpHeaders headers) {
                app.interceptArguments(api, params, headers);
                if (api instanceof CheckForceUpdateApi) params.put("ver", "3.1.0"); // installed 3.1.0 < release 3.2.1
            }
        });
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Waits for a dialog that has the update close control, not for just any dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.h5_tv_update_close) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && Constants.needUpdate);
        assertEquals("New version 3.2.1", ((TextView) dialog.findViewById(R.id.h5_tv_update_name)).getText().toString());
        RecyclerView nav = tabs.findViewById(R.id.rv_home_navigation);
        // The last navigation child is the Settings tab, whose red dot is expected to be visible
        // while an update is pending.
        View settings = nav.getChildAt(nav.getChildCount() - 1);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.h9_navigation_point).getVisibility());
        dialog.findViewById(R.id.h5_tv_update_close).performClick(); // optional update (minVer 3.0.0): closable
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Closing the dialog stores the current time as the need-update time, which is compared by
        // calendar date.
        assertTrue(TimesUtils.sameDate(AccountManage.getInstance().getNeedUpdateTime(), System.currentTimeMillis()));
    }

    @Test
    public void crashLogIsPostedToBackendThenDeleted() throws InterruptedException {
        // An uncaught exception on a separate thread writes one crash log; join waits for that
        // before the directory is counted.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        crash.join();
        File dir = new File(CrashLog.crashLogDir(RuntimeEnvironment.getApplication()));
        assertEquals(1, dir.list().length);

        Robolectric.buildActivity(MainTabActivity.class).setup();
        // An emptied directory shows that the log was posted and then deleted.
        await(() -> dir.list().length == 0);
    }
}
