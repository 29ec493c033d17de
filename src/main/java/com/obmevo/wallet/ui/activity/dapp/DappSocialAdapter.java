/*
 * Shows each social link of a dApp as a round logo, loading the link's logo address into the row's
 * image. Only non-null items are drawn; the layout must hold an ImageView with the chain_logo id.
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.DappData;

import java.util.List;

public class DappSocialAdapter extends HasEmptyViewAdapter<DappData.socialLink, BaseViewHolder> {

    public DappSocialAdapter(List<DappData.socialLink> dappData) {
        super(R.layout.dapp_social_item,dappData);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, DappData.socialLink socialLink) {
        if(socialLink!=null){
            ImageView chain_logo =  (ImageView) baseViewHolder.getView(R.id.chain_logo);
            MultiTransformation multiTransformation = new MultiTransformation(
                    new CenterCrop(),
                    new CircleCrop()
            );
            // Unlike the search rows, the load is made without checking for an empty address, and
            // it always applies center-crop then circle-crop.
            GlideApp.with(getContext())
                    .load(socialLink.getLogoUrl())
                    .transform(multiTransformation)
                    .into(chain_logo);
        }
    }
}
