/*
 * Chain picker rows: each shows the main name, a circular icon and theme-based colours, and the
 * row at checkIndex gets a selection marker. setCheckIndex stores the index and rebinds every row,
 * and getCheckIndex lets callers read the current choice. The balance view is always hidden. The
 * symbol view shows only when the item has a chain name.
 */
package com.obmevo.wallet.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.utils.ThemeTypes;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SystemSelectAdapter extends BaseQuickAdapter<CoinManageDB, BaseViewHolder> {
    public SystemSelectAdapter( @Nullable List<CoinManageDB> data) {
        super(R.layout.dialog_chain_item_bottm, data);
    }

    /**
     * -1 matches no row, so nothing is marked until setCheckIndex is called.
     */
    private int checkIndex = -1;


    public void setCheckIndex(int checkIndex) {
        this.checkIndex = checkIndex;
        notifyDataSetChanged();
    }

    public int getCheckIndex() {
        return checkIndex;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, CoinManageDB walletEntity) {

        holder.setText(R.id.tv_icon_name, walletEntity.getMainName());
        ImageView selectImg = holder.findView(R.id.selectedImg);
        ImageView iconImg = holder.findView(R.id.iv_icon_img);

        // Dark mode is checked on every bind, so each row follows the theme that is in effect when
        // it is bound.
        if(ThemeTypes.isDarkMode(getContext())){
            holder.setBackgroundColor(R.id.rootSrl,getContext().getColor(R.color.color_333));
            holder.setTextColor(R.id.tv_icon_name,getContext().getColor(R.color.white));
        }else{
            holder.setBackgroundColor(R.id.rootSrl,getContext().getColor(R.color.white));
            holder.setTextColor(R.id.tv_icon_name,getContext().getColor(R.color.color_333));
        }
        // The symbol is hidden when the chain name is null or empty.
        holder.setGone(R.id.tv_icon_symbol, TextUtils.isEmpty(walletEntity.getChainName()));
        holder.setGone(R.id.tvBalance, true);

        
        // getItemPosition finds the entity in the data, so the item's index in the data is
        // compared with checkIndex.
        if (getItemPosition(walletEntity) == checkIndex) {
            selectImg.setImageResource(R.mipmap.ic_icon_selected_green);
            selectImg.setVisibility(View.VISIBLE);
        } else {
            // The unselected branch only swaps the image and leaves the visibility as the layout
            // or an earlier bind set it.
            selectImg.setImageResource(R.mipmap.ic_check_unselect);
        }

        GlideApp.with(getContext()).load(walletEntity.getIcon()).transform(new MultiTransformation(new CenterCrop(),new CircleCrop())).into(iconImg);
    }
}
