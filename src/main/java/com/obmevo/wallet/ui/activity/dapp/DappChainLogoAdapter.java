/*
 * Shows a dApp's chain logos as a compact strip. The first three URLs load as circular images, the
 * fourth row shows a fixed "more" icon, and any rows past that are hidden.
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.glide.GlideApp;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class DappChainLogoAdapter extends HasEmptyViewAdapter<String, BaseViewHolder> {

    public DappChainLogoAdapter(List<String> data) {
        super(R.layout.dapp_include_chain_item, data);
    }

    /**
     * Left empty because all binding happens in onBindViewHolder, where the position decides what
     * the row shows.
     */
    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, String s) {

    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ImageView imageView = holder.getView(R.id.chain_logo);

        String data = getItem(position);

        // Example with six logos: rows 0 to 2 show their logos, row 3 shows ic_chain_more in place
        // of the fourth URL, and rows 4 and 5 are set to GONE.
        if (position < 3) {
            GlideApp.with(getContext())
                    .load(data)
                    .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                    .into(imageView);
        } else if (position == 3) {
            GlideApp.with(getContext())
                    .load(R.mipmap.ic_chain_more)
                    .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
