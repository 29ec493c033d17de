/*
 * Binds home list rows of IconTypeData from a list passed to the constructor. Each row shows the
 * name, the blance field as the code text, the price appended to an empty string, and the image
 * URL as an icon.
 */
package com.obmevo.wallet.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.IconTypeData;

import java.util.List;

/**
 * @Description:首页
 */
public class HomeChildAdapter extends BaseQuickAdapter<IconTypeData, BaseViewHolder> {
    public HomeChildAdapter(List<IconTypeData> data) {
        super(R.layout.quoto_item_icon_type_layout, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, IconTypeData item) {
        getItemPosition(item);
        helper.setText(R.id.tv_icon_name, item.iconName);
        helper.setText(R.id.tv_icon_code, item.blance);
        helper.setText(R.id.tv_price, item.price + "");
        ImageView view = helper.getView(R.id.iv_icon_img);
        // The icon is center-cropped before it is circle-cropped, so a non-square image fills the
        // circle.
        GlideApp.with(getContext())
                .load(item.imgUrl).transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop())).into(view);

    }


}
