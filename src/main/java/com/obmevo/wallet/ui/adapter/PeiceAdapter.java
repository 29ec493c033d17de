/*
 * Binds market price rows showing the symbol, the closing price and the percentage change from
 * each MarketListData. Rows alternate between two backgrounds by position. The sign of the change
 * picks the text color and the selected state of the trend icon.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseRecyclerViewAdapter;
import com.hjq.base.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.api.market.MarketListData;
import com.obmevo.wallet.utils.CovertUtils;
import com.obmevo.wallet.utils.FilterHelper;

import java.util.List;

public class PeiceAdapter extends BaseRecyclerViewAdapter<MarketListData> {


    /**
     * Kept to resolve color resources in bindView.
     */
    private Context mContext;

    public PeiceAdapter(Context context, List<MarketListData> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.quoto_item_peice;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(BaseViewHolder viewHolder, int position, MarketListData data) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // An empty or null symbol shows as "---".
        holder.tv_icon_name.setText(!TextUtils.isEmpty(data.getSymbol()) ? data.getSymbol() : "---");
        // The close value is turned into a string and formatted by FilterHelper, then prefixed
        // with a dollar sign.
        holder.tv_icon_peice.setText("$" + FilterHelper.filterIndexDoubleValue(String.valueOf(data.getClose())));

        // Odd positions get the second background and even ones the first; position 3 gives bg2
        // and position 4 gives bg1.
        if (position % 2 == 1) {
            viewHolder.setBackgroundRes(R.id.rl_icon_peice3, R.mipmap.icon_rises_bg2);
        } else {
            viewHolder.setBackgroundRes(R.id.rl_icon_peice3, R.mipmap.icon_rises_bg1);
        }

        // Zero counts as a rise, so an increase of 0 shows green text with the icon unselected.
        if (data.getIncrease() >= 0) {
            // The icon is unselected for a rise or no change and selected for a fall, so a
            // drawable that depends on state can show the direction.
            holder.iv_increase.setSelected(false);
            viewHolder.setTextColor(R.id.tv_icon_percen, mContext.getResources().getColor(R.color.color_36B985));
            // The text is built the same way in both branches; only the color and the icon state
            // depend on the sign.
            holder.tv_icon_percen.setText(CovertUtils.formatP4(String.valueOf(data.getIncrease())) + "%");
        } else {
            holder.iv_increase.setSelected(true);
            viewHolder.setTextColor(R.id.tv_icon_percen, mContext.getResources().getColor(R.color.color_ef3d3d));
            holder.tv_icon_percen.setText(CovertUtils.formatP4(String.valueOf(data.getIncrease())) + "%");
        }
    }

    static class ViewHolder extends BaseViewHolder {

        final TextView tv_icon_name;
        final TextView tv_icon_peice;
        final TextView tv_icon_percen;
        final LinearLayout rl_icon_peice3;
        final ImageView iv_increase;

        public ViewHolder(View view) {
            super(view);
            tv_icon_name = view.findViewById(R.id.tv_icon_name);
            tv_icon_peice = view.findViewById(R.id.tv_icon_peice);
            tv_icon_percen = view.findViewById(R.id.tv_icon_percen);
            rl_icon_peice3 = view.findViewById(R.id.rl_icon_peice3);
            iv_increase = view.findViewById(R.id.iv_increase);

        }
    }
}
