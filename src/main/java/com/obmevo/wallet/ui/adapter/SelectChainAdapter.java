/*
 * Shows each chain's name and its icon, loaded through Glide, with an optional dark colour scheme
 * that is chosen once when the adapter is built.
 */
package com.obmevo.wallet.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.litpal.db.CoinManageDB;

import java.util.List;

public class SelectChainAdapter extends HasEmptyViewAdapter<CoinManageDB, BaseViewHolder> {

    boolean isDark = false;

    public SelectChainAdapter(List<CoinManageDB> data, boolean isDark) {
        super(R.layout.select_main_chain_layout, data);
        this.isDark = isDark;
    }

    @Override
    protected void convert(@NonNull @org.jetbrains.annotations.NotNull BaseViewHolder holder, CoinManageDB item) {

        // A null item is skipped, and the recycled view keeps whatever it showed before.
        if (item == null) {
            return;
        }

        ImageView imageView = holder.getView(R.id.icon);

        holder.setText(R.id.chainName, item.getChainName());
        GlideApp.with(getContext()).load(item.getIcon()).into(imageView);

        // Colours are set only in the dark case; in light mode the colours from the layout stay,
        // which holds only while isDark does not change for a live adapter.
        if (isDark) {
            holder.setBackgroundColor(R.id.line, getContext().getColor(R.color.black));
            holder.setTextColor(R.id.chainName, getContext().getColor(R.color.white));
        }

    }
}
