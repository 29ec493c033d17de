/*
 * Before each test a wallet is created from a mnemonic; each test then opens MainTabActivity
 * switched to SettingFragment and drives it by decor-view lookups and laid-out list rows. Picking
 * a searched language must set it app-wide and restart MainTabActivity, where the title and the
 * marked row show it. Picking a searched currency must set GlobalHelper's fiat symbol and rate and
 * keep the symbol in MMKV, so initNetInformation restores the rate. Each settings row must start
 * its expected screen, and the social list must take the backend's links. Started intents are read
 * one at a time through next(), in the order they were started.
 */
package com.obmevo.wallet.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.language.MultiLanguages;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.modleNew2.walletSwitch.WalletSwitchActivity;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.ui.activity.AboutActivity;
import com.obmevo.wallet.ui.activity.CreateWalletAddActivity;
import com.obmevo.wallet.ui.activity.FavActivity;
import com.obmevo.wallet.ui.activity.HelpCenterActivity;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.ui.activity.SkinManageActivity;
import com.obmevo.wallet.ui.activity.WalletConnectActivity;
import com.obmevo.wallet.ui.h5.H5BrowserActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Settings tab's jobs from the main tabs: language, fiat currency and the rows that open other screens. */
public class SettingFragmentTest extends AppTestCase {

    @Before
    public void aWallet() {
        // Runs before each test; idling lets wallet creation finish before the tabs open.
        Robolectric.buildActivity(CreateWalletAddActivity.class, new Intent().putExtra("walletMnemonic0rPrivateKey",
                "legal winner thank year wave sausage worth useful legal winner thank yellow")).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main tabs opened on Settings, as MainTabActivity.start(context, SettingFragment.class) does. */
    private static Activity settings(Intent intent) {
        // The given intent starts the activity so a restart intent can be replayed; newIntent then
        // switches to SettingFragment and idling lets the switch run.
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        c.newIntent(new Intent().putExtra("fragmentClass", SettingFragment.class));
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private static View find(Activity activity, int id) {
        // Searches from the window's decor view rather than from the content view.
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /** The laid-out row at {@code pos} of a list. */
    private static View row(Activity activity, int listId, int pos) {
        RecyclerView list = (RecyclerView) find(activity, listId);
        // Measured and laid out at 1080×1920 so holders exist; without a layout pass
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String next() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With no component, as for a URI intent, this gives the data string; otherwise it gives
        // the class name, a space and the open_url extra, which reads "null" when absent, e.g.
        // "…AboutActivity null".
        return next.getComponent() == null ? String.valueOf(next.getData()) : next.getComponent().getClassName() + " " + next.getStringExtra("open_url");
    }

    @Test
    public void searchedLanguageRestartsTheAppInItAndIsMarked() {
        Activity tabs = settings(new Intent());
        find(tabs, R.id.ll_language_setting).performClick();
        ((EditText) find(tabs, R.id.et_search)).setText("Fr");
        row(tabs, R.id.language_list, 0).performClick();

        assertEquals("fr", MultiLanguages.getAppLanguage().getLanguage());
        // Both the stored app language and the application's resource locale must be fr.
        assertEquals("fr", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(tabs.isFinishing());
        // The tabs finish and MainTabActivity is started again to apply the language.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), restart.getComponent().getClassName());

        // The restart intent is replayed so the new screen starts as the app would after the
        // switch.
        Activity again = settings(restart);
        assertEquals("Français", ((TextView) find(again, R.id.tv_language_title)).getText().toString());
        find(again, R.id.ll_language_setting).performClick();
        // In the unfiltered list French sits at position 3, and that row must show the selection
        // mark.
        View marked = row(again, R.id.language_list, 3);
        assertEquals("Français", ((TextView) marked.findViewById(R.id.tx_language)).getText().toString());
        assertEquals(View.VISIBLE, marked.findViewById(R.id.ic_language_select).getVisibility());
    }

    @Test
    public void euroFromTheBackendListBecomesTheFiatOfHomeAmounts() {
        Activity tabs = settings(new Intent());
        await(() -> {
            find(tabs, R.id.ll_unit_setting).performClick(); // the first taps only load the list
            // The tap is repeated inside the condition until the currency list view exists.
            return find(tabs, R.id.rv_currency_unit) != null;
        });
        ((EditText) find(tabs, R.id.et_search)).setText("eur");
        // Search results are in rv_search, not rv_currency_unit, so the click goes to its first
        // row.
        row(tabs, R.id.rv_search, 0).performClick();

        assertEquals("€", GlobalHelper.CURRENT_FIAT_CLASS);
        // € and 0.92 are expected from the euro entry; the double rate is compared within 1e-9.
        assertEquals(0.92, GlobalHelper.CURRENT_EXCHANGE_RATE_PROPORTION, 1e-9);
        assertEquals("€", MMKV.defaultMMKV().decodeString("fiatClass"));
        GlobalHelper.initNetInformation(); // as at the next start
        // The rate must still be 0.92 after initNetInformation, which rebuilds GlobalHelper's
        // values.
        assertEquals(0.92, GlobalHelper.CURRENT_EXCHANGE_RATE_PROPORTION, 1e-9);
    }

    @Test
    public void rowsOpenTheirScreensAndSocialLinksComeFromTheBackend() {
        Activity tabs = settings(new Intent());
        await(() -> AppH5Manage.getInstance().getH5Page(AppH5Manage.H5_MAIN) != null); // the downloaded main bundle
        String main = "file://" + AppH5Manage.getInstance().getH5Page(AppH5Manage.H5_MAIN).getFilePath() + "/index.html";
        // Intents started while the tabs opened are cleared so next() returns the rows' intents in
        // order.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        int[] rows = {R.id.ll_about_us, R.id.ll_help_center, R.id.ll_wallet_skin, R.id.ll_fav, R.id.ll_contact, R.id.ll_price_tip, R.id.ll_wallet_connect, R.id.ll_wallet_setting};
        // Pairs by index with rows: native screens carry no open_url and read " null", while the
        // contact and price-tip rows open H5BrowserActivity on the main bundle's #/person-list and
        // #/pushNotification routes.
        String[] opened = {AboutActivity.class.getName() + " null", HelpCenterActivity.class.getName() + " null",
                SkinManageActivity.class.getName() + " null", FavActivity.class.getName() + " null",
                H5BrowserActivity.class.getName() + " " + main + "#/person-list",
                H5BrowserActivity.class.getName() + " " + main + "#/pushNotification",
                WalletConnectActivity.class.getName() + " null", WalletSwitchActivity.class.getName() + " null"};
        for (int i = 0; i < rows.length; i++) {
            find(tabs, rows[i]).performClick();
            assertEquals(opened[i], next());
        }

        RecyclerView social = (RecyclerView) find(tabs, R.id.social_list);
        await(() -> social.getAdapter().getItemCount() == 2); // the backend's two links replace the four built-ins
        row(tabs, R.id.social_list, 1).performClick(); // Telegram: the app first
        // The expected value is the intent's data, because next() returns the data when no
        // component is set.
        assertEquals("tg://resolve?domain=examplewallet", next());
        row(tabs, R.id.social_list, 0).performClick(); // X: no browser installed
        // With no app to handle the link, a toast is shown, and its text is checked exactly.
        assertEquals("请下载浏览器", ShadowToast.getTextOfLatestToast());
    }
}
