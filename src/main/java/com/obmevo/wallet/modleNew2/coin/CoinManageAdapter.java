/*
 * Binds one stored coin record to a list row: name, full name, converted price, coin and chain
 * icons, a selection mark and the signed change in percent. The mark's image follows the default
 * flag, and its opacity follows the balance and a separate select flag.
 */
package com.obmevo.wallet.modleNew2.coin;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.utils.CovertUtils;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.SystemHelper;
import com.obmevo.wallet.utils.ThemeTypes;
import com.obmevo.wallet.widget.GlideCircleTransform;

import java.util.List;

public class CoinManageAdapter extends BaseQuickAdapter<CoinManageDB, BaseViewHolder> {


    public CoinManageAdapter(@Nullable List<CoinManageDB> data) {
        super(R.layout.item_new_coin_type, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CoinManageDB item) {
        holder.setText(R.id.tvChainName, item.getName())
                .setText(R.id.tvChainAbout, item.getCoinFullName())
                .setText(R.id.tvPrice, "≈" + GlobalHelper.CURRENT_FIAT_CLASS + " " + FilterHelper.filterIndexDoubleValue(String.valueOf(Double.parseDouble(item.getPrice()) * GlobalHelper.CURRENT_EXCHANGE_RATE_PROPORTION)));


        if (ThemeTypes.isDarkMode(getContext())){
            holder.setTextColor(R.id.tvChainAbout, getContext().getColor(R.color.color_F4F8FF));
        }else {
            holder.setTextColor(R.id.tvChainAbout, getContext().getColor(R.color.color_c2c2c2));
        }

        holder.findView(R.id.tvValue);
        holder.findView(R.id.tvAddress);
        ImageView imgCoin = (ImageView) holder.findView(R.id.imgCoin);
        ImageView imgTag = (ImageView) holder.getView(R.id.imgTag);
        TextView tvVolatility = (TextView) holder.findView(R.id.tvVolatility);
        ImageView imgChain = (ImageView) holder.findView(R.id.imgChain);

        GlideApp.with(getContext())
                .load(item.getIcon())
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into(imgCoin);


        // The chain icon gets a 1 dp white ring on top of the circle crop, and the following line
        // shows it only for records with a nonzero main-coin value.
        GlideApp.with(getContext())
                .load(item.getChainIcon())
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()), new GlideCircleTransform(SystemHelper.dp2px(1), Color.WHITE))
                .into(imgChain);
        imgChain.setVisibility(item.getIsMainCoin() == 0 ? View.GONE : View.VISIBLE);

        // Default value 0 shows the icon_select_no image and any other value shows
        // icon_select_off, the same flag the activity's click handler toggles.
        if (item.getIsDefault() == 0) {
            imgTag.setImageDrawable(imgTag.getResources().getDrawable(R.mipmap.icon_select_no, null));
        } else {
            imgTag.setImageDrawable(imgTag.getResources().getDrawable(R.mipmap.icon_select_off, null));
        }

        // Dimmed to half opacity when the record holds a balance and its select flag is 0.
        if (Double.parseDouble(item.getBalance()) > 0 && item.getIsSelect() == 0){
            imgTag.setAlpha(0.5f);
        }else {
            imgTag.setAlpha(1);
        }


        // With no change value the text is cleared and binding stops before the color is set.
        if (TextUtils.isEmpty(item.getVolatility())){
            tvVolatility.setText("");
            return;
        }

        // The minus is stripped, the fraction is multiplied by 100 and the sign is put back in
        // front; for example "0.05" gives 5.0, passed to the formatter as "5.0", then prefixed
        // with "+" and followed by "%".
        if (item.getVolatility().contains("-")) {
            tvVolatility.setText("-" + CovertUtils.format(Double.parseDouble(item.getVolatility().replace("-", "")) * 100 + "") + "%");
        } else {
            tvVolatility.setText("+" + CovertUtils.format(Double.parseDouble(item.getVolatility().replace("-", "")) * 100 + "") + "%");
        }
        // Values with no minus use color_20B598; negative values use red.
        tvVolatility.setTextColor(tvVolatility.getResources().getColor(!item.getVolatility().contains("-") ? R.color.color_20B598 : R.color.red,null));
    }
}
