/*
 * Drives the message centre under Robolectric, using backend data created by real requests.
 * placeOrder posts a swap order so that a transaction message exists, and one test also sends a
 * deposit through the SDK web view and marks the order paid. tab waits until a pager page's list
 * holds an exact number of rows. badge pauses and resumes the screen until an unread badge shows a
 * given count or is hidden. The tests cover list contents, badges dropping when a detail is
 * opened, deletion by long press and confirm, and the order detail's hash and status.
 */
package com.obmevo.wallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.api.UpdateTransactionByOrderIdApi;
import com.obmevo.wallet.http.api.swap.CreateExchangeTransactionApi;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.http.model.MesageData;
import com.obmevo.wallet.http.model.TransationMesageData;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.other.AppH5Manage;
import com.obmevo.wallet.widget.dotweb.DotWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Both message tabs list the user's messages; reading one, read-all and delete reach the backend and the counts. */
public class MessageNoticeActivityTest extends AppTestCase {

    /**
     * Each test builds this controller before calling tab or badge, and both helpers read the
     * activity through it.
     */
    private ActivityController<MessageNoticeActivity> c;

    /** A swap order placed for the logged-in user: the backend sends a transaction message about it. */
    private static CreateExchangeTransactionApi.TransactionData placeOrder(MainTabActivity owner) {
        CreateExchangeTransactionApi api = new CreateExchangeTransactionApi();
        api.setFromCurrency("ETH");
        api.setFromNetwork("ETH");
        api.setToCurrency("TRX");
        api.setToNetwork("TRX");
        api.setFromAmount("0.01");
        api.setAddress(WalletDBHelper.getWalletByNet("TRX").getAddress());
        // The callback hands the order to the waiting test through this holder; failure is thrown
        // from the callback as an AssertionError.
        AtomicReference<CreateExchangeTransactionApi.TransactionData> order = new AtomicReference<>();
        EasyHttp.post(owner).api(api).request(new OnHttpListener<HttpData<CreateExchangeTransactionApi.TransactionData>>() {
            @Override
            public void onSucceed(HttpData<CreateExchangeTransactionApi.TransactionData> result) {
                order.set(result.getData());
            }

            @Override
            public void onFail(Exception e) {
                throw new AssertionError(e);
            }
        });
        await(() -> order.get() != null);
        return order.get();
    }

    /** The rows of a tab once its pull-to-refresh has loaded them. */
    private BaseQuickAdapter<?, ?> tab(int index, int rows) {
        ViewPager pager = c.get().findViewById(R.id.vp_list);
        // The fragment for the page index comes from the pager's adapter, and its message list is
        // found in that fragment's view.
        RecyclerView list = ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(index).getView().findViewById(R.id.rv_message);
        await(() -> {
            // Each poll advances the main looper 200 ms so the refresh can deliver; the wait ends
            // only when the row count matches exactly, so too many or too few rows both keep it
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows;
        });
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** Waits until the badge shows text (a count) or is hidden (null), asking again on each resume as the screen does. */
    private void badge(int id, String text) {
        TextView badge = c.get().findViewById(id);
        await(() -> {
            // Pausing then resuming makes the screen ask for the counts again, so a changed count
            // shows up without rebuilding the activity.
            c.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Hidden means INVISIBLE, not GONE; a count passes only when the badge is visible and
            // its text equals the expected string.
            return text == null ? badge.getVisibility() == View.INVISIBLE : badge.getVisibility() == View.VISIBLE && text.contentEquals(badge.getText());
        });
    }

    @Test
    public void bothTabsListAndReadingOneLowersTheUnreadCount() {
        placeOrder(ExchangeActivityTest.loggedInWallet());
        c = Robolectric.buildActivity(MessageNoticeActivity.class).setup();
        // The order's message and the welcome message each count as one unread.
        badge(R.id.sys_order_num, "1");
        badge(R.id.sys_msg_num, "1");
        BaseQuickAdapter trades = tab(0, 1);
        assertEquals("Swap ETH → TRX", ((TransationMesageData) trades.getData().get(0)).getTitle());
        assertEquals("Welcome", ((MesageData) tab(1, 1).getData().get(0)).getTitle());

        // The click is played through the adapter's item listener at position 0, with the pager
        // passed as the view.
        trades.getOnItemClickListener().onItemClick(trades, c.get().findViewById(R.id.vp_list), 0);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MsgH5DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The message id travels as the msgId int extra, and 0 is read if it is absent.
        assertEquals(((TransationMesageData) trades.getData().get(0)).getId(), detail.getIntExtra("msgId", 0));
        MsgH5DetailActivity page = Robolectric.buildActivity(MsgH5DetailActivity.class, detail).setup().get();
        // The detail screen loads the main H5 assets' senddetail route with that id; after it
        // opens, the order badge hides while the system badge stays at 1.
        assertEquals(AppH5Manage.getInstance().h5MainAssets() + "#/senddetail?id=" + detail.getIntExtra("msgId", 0),
                shadowOf((WebView) page.findViewById(R.id.msgWeb)).getLastLoadedUrl());
        badge(R.id.sys_order_num, null);
        badge(R.id.sys_msg_num, "1");
    }

    @Test
    public void systemMessageReadByItsDetailThenDeleted() {
        ExchangeActivityTest.loggedInWallet();
        c = Robolectric.buildActivity(MessageNoticeActivity.class).setup();
        MesageData welcome = (MesageData) tab(1, 1).getData().get(0);
        // A TransationMesageData is built by Gson from a lenient JSON string holding the welcome
        // message's id, msgType 2 and title, and is passed as the mesageData extra.
        TransationMesageData data = new Gson().fromJson("{id:" + welcome.getId() + ",msgType:2,title:'Welcome'}", TransationMesageData.class);
        SysMessageDetailActivity detail = Robolectric.buildActivity(SysMessageDetailActivity.class,
                new Intent().putExtra("mesageData", data)).setup().get();
        assertEquals("Welcome", ((TextView) detail.findViewById(R.id.tv_msg_title)).getText().toString());
        // Opening the system message's detail marks it read, so its badge hides.
        badge(R.id.sys_msg_num, null);

        BaseQuickAdapter system = tab(1, 1);
        system.getOnItemLongClickListener().onItemLongClick(system, c.get().findViewById(R.id.vp_list), 0);
        // A long press opens a confirm dialog, and confirming deletes the message, leaving the
        // system tab with zero rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        tab(1, 0);
        // No order was placed in this test, so the order badge must not be visible.
        assertTrue(((TextView) c.get().findViewById(R.id.sys_order_num)).getVisibility() != View.VISIBLE);
    }

    @Test
    public void orderMessageOpensItsTransferDetail() {
        MainTabActivity main = ExchangeActivityTest.loggedInWallet();
        CreateExchangeTransactionApi.TransactionData order = placeOrder(main);
        DotWebView sdk = new DotWebView(main); // the deposit, sent through the SDK as the swap screen sends it
        sdk.loadAssetIndex();
        shadowOf(Looper.getMainLooper()).idle();
        WalletDataDB eth = WalletDBHelper.getWalletByNet("ETH");
        // Pays 0.01 from the current ETH row to the order's pay-in address, the same amount the
        // order was placed for.
        sdk.jsTransaction(eth.getEncryptPrivate(), eth.getEncryptMnemonic(), eth.getAddress(), order.getPayinAddress(), "0.01",
                "20", "21000", "ETH", "20", eth.getEncryptId(), "", "", 0);
        AtomicReference<String> paid = new AtomicReference<>();
        EasyHttp.get(main).api(new UpdateTransactionByOrderIdApi().setOrderId(order.getId())).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> result) {
                paid.set(result.getData());
            }

            @Override
            public void onFail(Exception e) {
                throw new AssertionError(e);
            }
        });
        await(() -> paid.get() != null); // the exchange paid out: a "Swap completed" message
        c = Robolectric.buildActivity(MessageNoticeActivity.class).setup();
        // The first row is taken as the completed message; the order now has two messages, and
        // both are unread.
        TransationMesageData completed = (TransationMesageData) tab(0, 2).getData().get(0);
        badge(R.id.sys_order_num, "2");

        OrderDetailActivity.start(main, completed);
        // OrderDetailActivity.start launches from main, so the intent is read from main's shadow
        // and used to build the detail screen.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView hash = detail.findViewById(R.id.tvTransId);
        // The transaction hash arrives asynchronously, so the test polls until it is shown and
        // then checks its 0x prefix and the finished status.
        await(() -> hash.getText().length() > 0);
        assertTrue(hash.getText().toString().startsWith("0x"));
        assertEquals(detail.getString(R.string.str_finished), ((TextView) detail.findViewById(R.id.t_trans_status)).getText().toString());
        // Opening the completed message's detail marks it read, lowering the order count from 2 to
        // 1.
        badge(R.id.sys_order_num, "1");
    }
}
