/*
 * Shows currencies with a check or uncheck icon, the token name, a description and a round icon.
 * The checked state is read from each CurrencyData, so toggling a row means changing its item and
 * then rebinding it.
 */
package com.obmevo.wallet.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.CurrencyData;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SelectCurrencyAdapter extends BaseQuickAdapter<CurrencyData, BaseViewHolder> {
    public SelectCurrencyAdapter(@Nullable List<CurrencyData> data) {
        super(R.layout.item_add_currency_layout,data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, CurrencyData currencyData) {
        ImageView iv=baseViewHolder.getView(R.id.iv_icon_select);
        if(currencyData.isCheck()){
            iv.setImageResource(R.mipmap.ic_icon_checked);
        }else{
            iv.setImageResource(R.mipmap.ic_icon_uncheck);
        }
        // Concatenating with an empty string turns a null token name into the text "null" instead
        // of passing null to setText.
        baseViewHolder.setText(R.id.tv_icon_name,""+currencyData.getTokenName())
                .setText(R.id.tv_icon_desc,currencyData.getName());

        ImageView iconImg = baseViewHolder.getView(R.id.iv_icon);
        // Center crop fits the icon to the view first, and circle crop then trims it to a circle.
        GlideApp.with(getContext()).load(currencyData.getIcon()).transform(new MultiTransformation(new CenterCrop(),new CircleCrop())).into(iconImg);

    }
}
