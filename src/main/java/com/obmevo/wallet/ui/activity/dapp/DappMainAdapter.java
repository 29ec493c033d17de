/*
 * Binds a DApp's name, description and circular, center-cropped logo into
 * R.layout.dapp_item_layout rows, clearing the image when the item has no logo.
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.DappData;

import java.util.List;

public class DappMainAdapter extends HasEmptyViewAdapter<DappData, BaseViewHolder> {
    public DappMainAdapter(List<DappData> datas) {
        super(R.layout.dapp_item_layout, datas);

    }

    @Override
    protected void convert(BaseViewHolder holder, DappData t) {
        // A null item leaves the recycled row untouched.
        if (t != null) {
            holder.setText(R.id.dapp_name, t.getDappName());
            holder.setText(R.id.dapp_dec, t.getDappDescription());
            ImageView icon = holder.getView(R.id.dapp_icon);
            // An empty logo cancels any pending Glide load and clears the drawable, so a recycled
            // row does not show the previous item's icon. The return skips the load below.
            if (TextUtils.isEmpty(t.getDappLogo())) {
                GlideApp.with(getContext()).clear(icon);
                icon.setImageDrawable(null);
                return;
            }
            GlideApp.with(getContext())
                    .load(t.getDappLogo())
                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop())).into(icon);
        }
    }
}
