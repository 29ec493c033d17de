/*
 * Fills each row of an app list with the app's name, id and key, and tints both copy icons with
 * the current palette color. The app logo is loaded through Glide with rounded corners. A null
 * item leaves the recycled row showing whatever it was last bound to.
 */
package com.obmevo.wallet.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.api.AppListByUidApi;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.palette.widget.PaletteColor;

import java.util.List;

public class AppListAdapter extends BaseQuickAdapter<AppListByUidApi.AppItem, BaseViewHolder> {

    public AppListAdapter(List<AppListByUidApi.AppItem> list) {
        super(R.layout.item_4applist, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppListByUidApi.AppItem item) {
        if (item != null) {
            helper.setText(R.id.nameTv, item.getAppName());
            helper.setText(R.id.appIdShowTv, item.getAppid());
            helper.setText(R.id.appSecretShowTv, item.getAppkey());

            ImageView appIdCopyImgv = helper.getView(R.id.appIdCopyImgv);
            ImageView appSecretCopyImgv = helper.getView(R.id.appSecretCopyImgv);
            // PaletteColor.color is read at bind time, so rows that are bound again after the
            // palette changes pick up the new tint.
            appIdCopyImgv.setColorFilter(PaletteColor.color);
            appSecretCopyImgv.setColorFilter(PaletteColor.color);

            ImageView iconImgv = helper.getView(R.id.iconImgv);
            // The same built-in icon is used as the placeholder while loading and as the image
            // when loading fails. RoundedCorners(10) rounds the corners with a 10-pixel radius.
            GlideApp.with(getContext())
                    .load(item.getAppLogo())
                    .placeholder(R.mipmap.applist_icon)
                    .error(R.mipmap.applist_icon)
                    .transform(new MultiTransformation<>(new RoundedCorners(10)))
                    .into(iconImgv);
        }
    }
}
