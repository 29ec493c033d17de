/*
 * Opens DappCollectActivity with no favorites stored and checks the empty view that its list
 * adapter holds. The empty view's first child must carry the screen's no-collect text and the
 * list_empty2 image, and its buy button must be hidden.
 */
package com.obmevo.wallet.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.ui.activity.dapp.DappCollectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A list screen with nothing in it shows the adapter's empty view with the screen's text. */
public class HasEmptyViewAdapterTest extends AppTestCase {

    @Test
    public void emptyFavoritesShowTheNoFavoritesHint() {
        DappCollectActivity activity = Robolectric.buildActivity(DappCollectActivity.class).setup().get();
        // The cast requires the collect list's adapter to be a HasEmptyViewAdapter.
        HasEmptyViewAdapter<?, ?> adapter = (HasEmptyViewAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.collect_list)).getAdapter();

        assertNotNull(adapter.getEmptyLayout());
        View empty = adapter.getEmptyLayout().getChildAt(0);
        assertEquals(activity.getString(R.string.str_no_collect), ((TextView) empty.findViewById(R.id.tvEmpty)).getText().toString());
        // getCreatedFromResId returns the resource the drawable was loaded from, so the image is
        // compared by resource id.
        assertEquals(R.mipmap.list_empty2, shadowOf(((ImageView) empty.findViewById(R.id.anim_empty)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, empty.findViewById(R.id.btn_buy).getVisibility());
    }
}
