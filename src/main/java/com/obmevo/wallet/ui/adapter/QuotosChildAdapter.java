/*
 * Renders one market row per MarketListData: the icon through Glide, the symbol, the volume, the
 * percentage change and the last close price. The base adapter supplies the layout id from
 * getItemLayoutId, builds holders through createViewHolder, and calls bindView with each row's
 * item. The sign of the increase chooses only the arrow drawable. The percentage text always shows
 * the absolute value.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseRecyclerViewAdapter;
import com.hjq.base.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.api.market.MarketListData;
import com.obmevo.wallet.utils.CovertUtils;

import java.util.List;

public class QuotosChildAdapter extends BaseRecyclerViewAdapter<MarketListData> {

    /**
     * Used for resource lookups. Glide is given the base class's context field instead.
     */
    Context mContext;

    public QuotosChildAdapter(Context context, List<MarketListData> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, MarketListData hotCoinData) {
        ViewHolder baseHolder = (ViewHolder) holder;
        Glide.with(this.context).load(hotCoinData.getIcon()).into(baseHolder.iv_icon_img);
        baseHolder.tv_icon_name.setText(hotCoinData.getSymbol());
        // The numeric volume is turned into its decimal text with String.valueOf before formatKMB
        // shortens it, and "Vol $" is put in front.
        baseHolder.tv_cost_price.setText("Vol $" + CovertUtils.formatKMB(String.valueOf(hotCoinData.getVolume())));
        // Zero counts as a rise and gets the green arrow. For example, an increase of -1.5 shows
        // formatP4("1.5") followed by "%" with the red down icon, while 0 shows formatP4("0.0")
        // with the green icon.
        if (hotCoinData.getIncrease() >= 0) {
            baseHolder.tv_icon_percen.setText(CovertUtils.formatP4(String.valueOf(Math.abs(hotCoinData.getIncrease()))) + "%");
            baseHolder.iv_increase.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_increase_green));

        } else {
            baseHolder.tv_icon_percen.setText(CovertUtils.formatP4(String.valueOf(Math.abs(hotCoinData.getIncrease()))) + "%");
            baseHolder.iv_increase.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_down_red));
        }

        baseHolder.tv_icon_last_price.setText("$" + CovertUtils.format(String.valueOf(hotCoinData.getClose())));
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.quoto_item_inner_layout;
    }

    /**
     * Looks up the row's views once, when the holder is created. Each id must exist in
     * quoto_item_inner_layout.
     */
    static class ViewHolder extends BaseViewHolder {
        final ImageView iv_icon_img;
        final TextView tv_icon_name;
        final TextView tv_cost_price;
        final TextView tv_icon_percen;
        final TextView tv_icon_last_price;
        ImageView iv_increase;

        public ViewHolder(View view) {
            super(view);
            iv_icon_img = view.findViewById(R.id.iv_icon_img);
            tv_icon_name = view.findViewById(R.id.tv_icon_name);
            tv_cost_price = view.findViewById(R.id.tv_cost_price);
            tv_icon_percen = view.findViewById(R.id.tv_icon_percen);
            tv_icon_last_price = view.findViewById(R.id.tv_icon_last_price);
            iv_increase = view.findViewById(R.id.iv_increase);
        }
    }
}
