/*
 * Binds locally stored coin records to selection rows. Each row shows the chain name, the filtered
 * balance followed by the coin name, and the coin icon cropped to a circle by Glide.
 */
package com.obmevo.wallet.ui.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.utils.FilterHelper;

import java.util.List;

public class CommonCoinAdapter extends BaseQuickAdapter<NewCoinDB, BaseViewHolder> {
    public CommonCoinAdapter(List<NewCoinDB> list) {
        super(R.layout.coin_select_item_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewCoinDB item) {
        if (item != null) {
            helper.setText(R.id.coin_net, item.getChainName());
            // The balance passes through FilterHelper.filterIndexDoubleValue, and the coin name is
            // appended with no space between.
            helper.setText(R.id.coin_num , FilterHelper.filterIndexDoubleValue(item.getBalance()) +item.getCoinName());
            ImageView imageView = helper.getView(R.id.coin_img);
            GlideApp.with(getContext())
                    .load(item.getIcon())
                    .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new CircleCrop()))
                    .into(imageView);
        }
    }
}
