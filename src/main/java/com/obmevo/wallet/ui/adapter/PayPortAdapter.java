/*
 * Lists payment channels, each with a round logo, a name and a mark on the selected row. The
 * selected index lives in selectPos. setSelectPos and setList both trigger a full redraw, so each
 * visible row checks its position against selectPos again.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.base.BaseRecyclerViewAdapter;
import com.hjq.base.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.api.PayPortApi;
import com.obmevo.wallet.http.glide.GlideApp;

import java.util.List;

public class PayPortAdapter extends BaseRecyclerViewAdapter<PayPortApi.payport> {
    /**
     * Starts at 0, so the first row shows as selected until setSelectPos changes it; setList does
     * not reset it when the data is replaced.
     */
    private int selectPos = 0;

    public PayPortAdapter(Context context, List<PayPortApi.payport> data) {
        super(context, data);
    }

    @Override
    public void setList(List<PayPortApi.payport> list) {

        super.setList(list);
        // A full refresh follows the base class replacing the list, so every row is rebound
        // against the new data.
        notifyDataSetChanged();

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.payport_list_item_layout;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(BaseViewHolder viewHolder, int position, PayPortApi.payport itemBean) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // MultiTransformation applies CenterCrop and then CircleCrop, in that order, to give a
        // round logo.
        GlideApp.with(context).load(itemBean.getPortLogo()).transform(new MultiTransformation(new CenterCrop(), new CircleCrop())).into(holder.pay_img);
        holder.payName.setText(itemBean.getPortName());

        // Only the row equal to selectPos shows the mark, and GONE removes it from the layout on
        // the others; e.g. after setSelectPos(2), rows 0, 1 and 3 hide it.
        if (selectPos == position) {
            holder.selected_pay.setVisibility(View.VISIBLE);
        } else {
            holder.selected_pay.setVisibility(View.GONE);
        }
    }

    /**
     * Every row is redrawn because the previous selection also has to lose its mark; any int is
     * kept, and a value outside the list marks no row.
     */
    public void setSelectPos(int pos) {
        this.selectPos = pos;
        notifyDataSetChanged();
    }

    static class ViewHolder extends BaseViewHolder {
        final TextView payName;
        final ImageView pay_img;
        ImageView selected_pay;

        public ViewHolder(View view) {
            super(view);
            payName = view.findViewById(R.id.payName);
            pay_img = view.findViewById(R.id.pay_img);
            selected_pay = view.findViewById(R.id.selected_pay);
        }
    }
}
