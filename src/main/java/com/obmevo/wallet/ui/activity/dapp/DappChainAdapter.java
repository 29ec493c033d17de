/*
 * Shows dapps as rows with a name, a description and a round logo loaded through GlideApp; rows
 * whose logo URL is empty show no image.
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.DappData;

import java.util.List;

public class DappChainAdapter extends HasEmptyViewAdapter<DappData, BaseViewHolder> {
    /**
     * 构造方法
     */
    public DappChainAdapter(@Nullable List<DappData> data) {
        super(R.layout.dapp_chain_item_layout, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, DappData item) {
        if (item != null) {
            helper.setText(R.id.dapp_name, item.getDappName());
            helper.setText(R.id.dapp_dec,item.getDappDescription());
            ImageView icon = helper.getView(R.id.dapp_icon);
            // On a recycled row, cancels any pending load and drops the previous drawable, so it
            // neither keeps nor later receives another dapp's logo.
            if(TextUtils.isEmpty(item.getDappLogo())){
                GlideApp.with(getContext()).clear(icon);
                icon.setImageDrawable(null);
                return;
            }
            // CenterCrop first fills the target area, then CircleCrop cuts that result to a
            // circle, so logos of any aspect ratio come out round.
            GlideApp.with(getContext()).load(item.getDappLogo()).transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                    .into(icon);

        }
    }



}
