/*
 * Binds only a DApp's name and circular logo into R.layout.dapp_collect_item_layout.
 * DappCollectionFragment uses it for the horizontal collection strip and refreshes it through
 * setCollect.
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

public class DappMainCollectAdapter extends HasEmptyViewAdapter<DappData, BaseViewHolder> {
    public DappMainCollectAdapter(List<DappData> datas) {
        super(R.layout.dapp_collect_item_layout, datas);

    }

    @Override
    protected void convert(BaseViewHolder holder, DappData t) {
        // A null item leaves the recycled row untouched.
        if (t != null) {
            holder.setText(R.id.dapp_name, t.getDappName());
            ImageView icon = holder.getView(R.id.dapp_icon);
            // With no logo, the pending load and the drawable are cleared so the previous item's
            // icon does not remain. The return skips the Glide load.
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
