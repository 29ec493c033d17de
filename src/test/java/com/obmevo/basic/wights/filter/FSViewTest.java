/*
 * Drives a filter bar inside a Robolectric activity. The bar's listener rebuilds `shown` from
 * `coins`, keeping only entries whose part after the colon equals the chosen value. The test opens
 * the Chain item's popup by clicking the item's first child. It then fires the popup list's item
 * listener at position 1 and checks both the filtered list and the select flag on that item's
 * bean. The main looper is idled after each click so that work posted to it runs before the
 * asserts.
 */
package com.obmevo.basic.wights.filter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmevo.basic.R;
import com.obmevo.basic.wights.filter.bean.FSItemBean;
import com.obmevo.basic.wights.filter.bean.FSSelectBean;
import com.obmevo.basic.wights.filter.bean.FSViewItemBean;
import com.obmevo.basic.wights.filter.bean.FSViewOneItemBean;
import com.obmevo.wallet.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The filter bar's dropdown filters a list by the chosen item. */
public class FSViewTest extends AppTestCase {

    @Test
    public void dropdownChoiceFiltersTheList() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // Entries take the form symbol:chain; the chain part after the colon is what the listener
        // matches on.
        List<String> coins = Arrays.asList("ETH:ETH", "USDT:ETH", "TRX:TRX", "USDT:TRX");
        List<String> shown = new ArrayList<>(coins);
        FSView bar = new FSView(act);
        act.setContentView(bar);
        bar.setOnSelectClickListener(new OnFSSelectListener() {
            @Override
            public void onSelectClick(String code, String value) {
                shown.clear();
                // Worked case: value "TRX" matches the suffix ":TRX", which keeps "TRX:TRX" and
                // "USDT:TRX" in that order and drops both ":ETH" entries.
                for (String c : coins) if (c.endsWith(":" + value)) shown.add(c);
            }

            @Override
            public void onSelectMultipleClick(FSSelectBean select) {
            }

            @Override
            public void onSelectFilterClick(List<FSSelectBean> list) {
            }
        });
        // Ethereum (ETH) sits at position 0 and Tron (TRX) at position 1, and both start
        // unselected.
        FSItemView chain = bar.putTopItem(new FSViewOneItemBean("Chain", "chain", true, new ArrayList<>(Arrays.asList(
                new FSItemBean("Ethereum", "ETH", false), new FSItemBean("Tron", "TRX", false))), FSViewItemBean.K_FS_ITEM_VIEW_STYLE_DEFAULT));

        chain.getChildAt(0).performClick(); // the item's name
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, chain.getPopWindow().isShowing());
        RecyclerView choices = chain.getPopWindow().getContentView().findViewById(R.id.rv_content);
        BaseQuickAdapter<?, ?> items = (BaseQuickAdapter<?, ?>) choices.getAdapter();
        // The adapter's own listener is called directly, without clicking a row view. Position 1
        // is Tron, so the assert below holds only if TRX arrives as the listener's value.
        items.getOnItemClickListener().onItemClick(items, choices, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("TRX:TRX", "USDT:TRX"), shown);
        // The choice must also be marked on the adapter's bean, not only passed to the listener.
        assertEquals(true, ((FSItemBean) items.getData().get(1)).isSelect());
    }
}
