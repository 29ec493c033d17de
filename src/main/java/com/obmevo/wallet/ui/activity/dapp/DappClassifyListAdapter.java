/*
 * Binds one row per dApp in a category list: its name, description, circular logo, and a nested
 * horizontal list of its chain logos drawn by DappChainLogoAdapter. Every bind gives the nested
 * list a new layout manager and a new adapter, built from the logo URLs in getDappChain().
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.litpal.db.DappChain;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class DappClassifyListAdapter extends HasEmptyViewAdapter<DappData, BaseViewHolder> {

    /**
     * One decoration instance shared by every nested list this adapter binds.
     */
    DappItemDecoration dappItemDecoration = new DappItemDecoration();

    public DappClassifyListAdapter(List<DappData> dappData) {
        super(R.layout.item_classify, dappData);
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, DappData data) {
        if (data != null) {
            holder.setText(R.id.dapp_name, data.getDappName());
            holder.setText(R.id.dapp_dec, data.getDappDescription());
            RecyclerView recyclerView = holder.getView(R.id.include_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Only the logo URLs are passed on; DappChainLogoAdapter decides from each position
            // which of them appear.
            List<String> chains = new ArrayList<>();
            for (DappChain chain : data.getDappChain()) {
                chains.add(chain.getLogoUrl());
            }
            // Rows are recycled, so the decoration is added only while the nested list has none.
            // Adding it on every bind would stack extra spacing each time the row is reused.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(dappItemDecoration);
            }
            recyclerView.setAdapter(new DappChainLogoAdapter(chains));
            if (!TextUtils.isEmpty(data.getDappLogo())) {
                ImageView imageView = holder.getView(R.id.dapp_icon);
                GlideApp.with(getContext())
                        .load(data.getDappLogo())
                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                        .into(imageView);
            } else {
                // Clearing cancels any Glide load still aimed at this recycled ImageView and
                // removes the previous dApp's logo. A dApp without a logo then shows nothing
                // instead of a stale image.
                ImageView imageView = holder.getView(R.id.dapp_icon);
                GlideApp.with(getContext()).clear(imageView);
                imageView.setImageDrawable(null);
            }
        }
    }
}
