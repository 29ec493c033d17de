package com.obmevo.wallet.modleNew2.homePage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.ui.activity.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** The home page's Coins / NFTs tab strip switches the pages, and swiping marks the tab. */
public class NewHomeTabFragmentTest extends AppTestCase {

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

    private static TextView title(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }
}
