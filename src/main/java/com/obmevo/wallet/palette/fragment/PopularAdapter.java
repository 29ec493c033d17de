/*
 * Binds Popular records to rows inflated from popular_item_layout. The base adapter inflates each
 * row from getItemLayoutId, wraps it through createViewHolder, and fills it in bindView for each
 * position. An empty symbol or full name shows "---". The price gets a "$" prefix. The increase is
 * coloured and signed by direction. The icon loads through Glide.
 */
package com.obmevo.wallet.palette.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.base.BaseRecyclerViewAdapter;
import com.hjq.base.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.Popular;
import com.obmevo.wallet.utils.CovertUtils;
import com.obmevo.wallet.utils.FilterHelper;

import java.util.List;

public class PopularAdapter extends BaseRecyclerViewAdapter<Popular> {

    private Context mContext;

    public PopularAdapter(Context mContext,List<Popular> data) {
        super(mContext,data);
        this.mContext = mContext;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.popular_item_layout;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, Popular popular) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.token_name.setText(TextUtils.isEmpty(popular.getSymbol()) ? "---" :popular.getSymbol());
        viewHolder.token_full_name.setText(TextUtils.isEmpty(popular.getFullName()) ? "---" : popular.getFullName());
        // The price is turned into a string before FilterHelper filters it, and "$" is prepended
        // after filtering.
        viewHolder.token_price.setText("$"+ FilterHelper.filterDoubleValue(String.valueOf(popular.getPrice())));

        // The increase arrives as a string and is parsed here, so null or non-numeric text throws.
        // Zero counts as a rise, so "0" is shown with the up colour and a "+" prefix. A negative
        // value keeps its own minus sign from the text.
        if (Double.parseDouble(popular.getIncrease()) >= 0) {
            holder.setTextColor(R.id.token_increase,mContext.getResources().getColor(R.color.token_up));
            viewHolder.token_increase.setText("+"+CovertUtils.format(popular.getIncrease())+"%");
        } else {
            holder.setTextColor(R.id.token_increase,mContext.getResources().getColor(R.color.token_down));
            viewHolder.token_increase.setText(CovertUtils.format(popular.getIncrease())+"%");
        }

        // The logo URL is preferred, and the icon is used only when the logo URL is empty.
        if (TextUtils.isEmpty(popular.getLogoUrl())) {
            GlideApp.with(mContext).load(popular.getIcon()).into(viewHolder.token_icon);
        } else {
            GlideApp.with(mContext).load(popular.getLogoUrl()).into(viewHolder.token_icon);
        }

    }

    /**
     * Looks up the five row views once per inflated row, so bindView only sets values on them.
     */
    static class ViewHolder extends BaseViewHolder {
        final TextView token_name;
        final TextView token_full_name;
        final TextView token_price;
        final TextView token_increase;
        final ImageView token_icon;

        public ViewHolder(View view) {
            super(view);

            token_name = view.findViewById(R.id.token_name);
            token_full_name = view.findViewById(R.id.token_full_name);
            token_price = view.findViewById(R.id.token_price);
            token_increase = view.findViewById(R.id.token_increase);
            token_icon = view.findViewById(R.id.token_icon);
        }
    }
}
