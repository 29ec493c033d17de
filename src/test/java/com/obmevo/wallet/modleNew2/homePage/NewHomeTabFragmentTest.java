package com.obmevo.wallet.modleNew2.homePage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.modleNew2.zTransfer.TransferActivityTest;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.activity.MainTabActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** The home page's Coins / NFTs tab strip switches the pages, and swiping marks the tab. */
public class NewHomeTabFragmentTest extends AppTestCase {

    @After
    public void closeMainScreen() {
        TransferActivityTest.settle();
    }

    @Test
    public void tabsSwitchCoinsAndNftPages() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View home = activity.getWindow().getDecorView();
        ViewPager pages = home.findViewById(R.id.vp_quotos);
        TextView coins = title(home, "Coins");
        TextView nfts = title(home, "NFTs");
        int normal = coins.getResources().getColor(R.color.color_333);
        assertEquals(0, pages.getCurrentItem());
        assertEquals(normal, nfts.getCurrentTextColor());

        nfts.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentItem());
        assertEquals(PaletteColor.color, nfts.getCurrentTextColor());
        assertEquals(normal, coins.getCurrentTextColor());

        pages.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(normal, nfts.getCurrentTextColor());
        assertEquals(PaletteColor.color, coins.getCurrentTextColor());
    }

    @Test
    public void coinsPageListsTheCurrentWalletsBalance() {
        MainTabActivity main = TransferActivityTest.newWallet();
        NewHomeTabFragment home = (NewHomeTabFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewHomeTabFragment).findFirst().get();
        RecyclerView list = home.tokenFragment.getView().findViewById(R.id.recyclerView);
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView balance = list.getChildAt(i).findViewById(R.id.tv_icon_code);
                TextView name = list.getChildAt(i).findViewById(R.id.tv_icon_name);
                if (name != null && "ETH".equals(name.getText().toString())) {
                    return balance.getText().toString().startsWith("0.5");
                }
            }
            return false;
        });
    }

    private static TextView title(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }
}
