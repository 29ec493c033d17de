/*
 * Left column of a wallet picker: each list position has a fixed icon. The row at index is drawn
 * at full opacity and every other row at half.
 */
package com.obmevo.wallet.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SelectWalletLeftAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SelectWalletLeftAdapter(@Nullable List<String> data) {
        super(R.layout.item_dialog_select_wallet_left_layout,data);
    }
    /**
     * Index of the highlighted row; setIndex only stores it, so callers must refresh the adapter
     * before the change shows.
     */
    public int index=0;
    private int checkPosition;
    public void setIndex(int position){
        this.index=position;
    }
    @Override
    protected void convert(@NotNull BaseViewHolder holder, String o) {
        // The icon is chosen by the item's position in the data, not by its text.
        int layoutPosition = getItemPosition(o);
        // Positions above 5 keep this default, so a seventh entry shows the same icon as the
        // first.
        int resource = R.mipmap.ic_whole_selected;
        switch (layoutPosition) {
            case 0:
                resource = R.mipmap.ic_whole_selected;
                break;
            case 1:
                resource = R.mipmap.ic_etc_default;
                break;
            case 2:
                resource = R.mipmap.icon_btc_default;
                break;
            case 3:
                resource = R.mipmap.coin_icon0;
                break;
            case 4:
                resource = R.mipmap.coin_icon1;
                break;
            case 5:
                resource = R.mipmap.coin_icon2;
                break;
        }
        ImageView iv=holder.getView(R.id.iv_wallet_type);
        Drawable drawable = iv.getResources().getDrawable(resource, null);
        iv.setBackground(drawable);
        // Example: with index 2, the third row is drawn at alpha 1.0 and every other row at 0.5.
        iv.setAlpha(index == layoutPosition ? 1.0f : 0.5f);
    }
}
