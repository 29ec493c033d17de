/*
 * Lists social entries with a name and an icon. The icon is the drawable held in the item, or,
 * when the icon string is not empty, an image that Glide loads from that string.
 */
package com.obmevo.wallet.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.SocailData;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SocialAdapter extends BaseQuickAdapter<SocailData, BaseViewHolder> {
    public SocialAdapter(@Nullable List<SocailData> data) {
        super(R.layout.social_item_layout,data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SocailData socailData) {
        ImageView socailIcon = holder.getView(R.id.social_icon);
        // TextUtils.isEmpty treats null and empty the same, so either one selects the item's own
        // drawable.
        if(TextUtils.isEmpty(socailData.getSocialIcon())){
            socailIcon.setImageDrawable(socailData.getDrawable());
        }else{
            GlideApp.with(getContext()).load(socailData.getSocialIcon()).into(socailIcon);
        }
        holder.setText(R.id.social_name,socailData.getName());
    }
}
