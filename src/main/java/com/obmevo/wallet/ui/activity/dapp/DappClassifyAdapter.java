/*
 * Binds dApp category rows, each with a display name and a circular icon whose tint follows the
 * pressed state. The row shows editName when it is set, otherwise the category name with its first
 * letter upper-cased.
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.api.dapp.GetAllDappClassifyApi;
import com.obmevo.wallet.http.glide.GlideApp;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class DappClassifyAdapter extends HasEmptyViewAdapter<GetAllDappClassifyApi.Classify, BaseViewHolder> {
    public DappClassifyAdapter(List<GetAllDappClassifyApi.Classify> search) {
        super(R.layout.dapp_classify_item_layout, search);
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, GetAllDappClassifyApi.Classify classify) {
        if (classify != null) {
            String name = classify.getName();
            // Upper-cases only the first character: "defi" becomes "Defi" and "NFT" stays "NFT".
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
            holder.setText(R.id.classify_name, TextUtils.isEmpty(classify.getEditName()) ? name : classify.getEditName());
            ImageView imageView = holder.getView(R.id.classify_icon);

            // Without an icon, the row's image and tint are cleared and nothing below is applied.
            if (TextUtils.isEmpty(classify.getIcon())) {
                GlideApp.with(getContext()).clear(imageView);
                imageView.setImageDrawable(null);
                imageView.setImageTintList(null);
                return;
            }

            GlideApp.with(getContext()).load(classify.getIcon())
                    .transform(new MultiTransformation(new CenterCrop(), new CircleCrop())).into(imageView);
            // States are matched in order and the empty set matches every state, so the pressed
            // entry must stay first. A pressed row is tinted color_2EBC84 and any other row
            // dialog_txt_color.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed}, // 按下状态
                    new int[]{}
            };
            // Colors pair with the state sets above by index, so both arrays must keep the same
            // order and length.
            int[] colors = new int[]{
                    getContext().getColor(R.color.color_2EBC84),
                    getContext().getColor(R.color.dialog_txt_color)
            };
            imageView.setImageTintList(new ColorStateList(states, colors));
        }
    }
}
