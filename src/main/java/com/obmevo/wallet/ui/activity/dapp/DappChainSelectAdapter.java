/*
 * Binds selectable chain rows. Each row shows the chain's name and a circular logo, and its
 * container is marked selected from the chain's own isSelected flag so the layout can style it.
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.litpal.db.DappChain;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class DappChainSelectAdapter extends HasEmptyViewAdapter<DappChain, BaseViewHolder> {
    /**
     * Row count reported to RecyclerView. The constructor sets it to 9, only setCount changes it,
     * and getItemCount returns it as is.
     */
    private int count;
    public DappChainSelectAdapter(List<DappChain> data) {
        super(R.layout.select_chain_layout, data);
        count = 9;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * Changing the count does not notify the RecyclerView; the caller has to refresh the adapter
     * before the new count takes effect.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, DappChain chain) {
        if (chain != null) {
            holder.setText(R.id.chainName, chain.getName());
            ImageView imageView = holder.getView(R.id.icon);
            GlideApp.with(getContext()).load(chain.getLogoUrl())
                    .transform(new MultiTransformation(new CenterCrop(), new CircleCrop())).into(imageView);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        LinearLayout linearLayout = holder.getView(R.id.chain_ll);
        DappChain dappChain = getItem(position);
        // Rows are recycled, so the selected state is set in both branches. Setting it only when
        // true would leave a reused row highlighted from its previous chain.
        if (dappChain.isSelected()) {
            linearLayout.setSelected(true);
        }else{
            linearLayout.setSelected(false);
        }

    }
}
