/*
 * Binds each token entry of an asset list into one row of a quick-adapter list. Each row shows the
 * name, a dollar value prefixed with "$ ", the balance, and the icon loaded through Glide.
 */
package com.obmevo.wallet.modle.assetManager;

import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.utils.FilterHelper;

import java.util.List;

public class AssetManagerAdapter extends BaseQuickAdapter<AssetsRequestAndBodyBean.Bean.TokenList, BaseViewHolder> {

    public AssetManagerAdapter(List<AssetsRequestAndBodyBean.Bean.TokenList> data) {
        super(R.layout.quoto_item_icon_type_layout, data);


    }

    @Override
    protected void convert(BaseViewHolder helper, AssetsRequestAndBodyBean.Bean.TokenList item) {
        // Dollar and balance go through FilterHelper.filterNullValue with "0" as the fallback,
        // while the name is set exactly as returned.
        helper.setText(R.id.tv_icon_name, item.getName())
                .setText(R.id.tv_price, "$ " + FilterHelper.filterNullValue(item.getDollar(), "0"))
                .setText(R.id.tv_icon_code,FilterHelper.filterNullValue(item.getBalance(), "0"));


        ImageView imageView = (ImageView) helper.findView(R.id.iv_icon_img);
        // Center-crop runs before circle-crop, so the icon is first cropped to fill the view and
        // then masked to a circle.
        GlideApp.with(getContext()).load(item.getIcon()).transform(new MultiTransformation(new CenterCrop(), new CircleCrop())).into(imageView);

    }
}
