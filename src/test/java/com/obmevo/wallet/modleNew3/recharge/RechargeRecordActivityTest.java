package com.obmevo.wallet.modleNew3.recharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.ui.activity.ExchangeActivityTest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.Request;

/** The recharge records show their first page, and loading more adds the next page below it. */
public class RechargeRecordActivityTest extends AppTestCase {

    private static int rowsAfterAnimation(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the refresh / load-more animation
        return list.getAdapter().getItemCount();
    }

    @Test
    public void loadMoreAddsTheNextPageBelowTheFirst() throws Exception {
        ExchangeActivityTest.loggedInWallet();
        String user = String.valueOf(AccountManage.getInstance().getUser().getId());
        for (int i = 1; i <= 24; i++) { // card payments made on the pay port's page, as the page sends them; one is another user's
            EasyConfig.getInstance().getClient().newCall(new Request.Builder().url("https://buy.wallet.example/payport/card/pay")
                    .post(new FormBody.Builder().add("ullaUserId", i == 24 ? "7" : user).add("amount", String.valueOf(i)).build()).build()).execute().close();
        }
        RechargeRecordActivity act = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        RecyclerView list = act.findViewById(R.id.recyclerView);
        SmartRefreshLayout layout = act.findViewById(R.id.refreshLayout);
        await(() -> rowsAfterAnimation(list) == 20 && layout.getState() == RefreshState.None); // the layout takes no load-more while its refresh closes

        layout.autoLoadMore();
        await(() -> rowsAfterAnimation(list) == 23);
        RechargeRecordAdapter rows = (RechargeRecordAdapter) list.getAdapter();
        assertEquals("1", rows.getItem(0).getAmountUsd());
        assertEquals("23", rows.getItem(22).getAmountUsd());
    }
}
