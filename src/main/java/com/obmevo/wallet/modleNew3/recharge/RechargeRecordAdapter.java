/*
 * Binds one top-up record per row: the formatted USD amount, the creation time and a status badge.
 * txStatus 1, 2 and 3 each set their own label, text color and badge tint on a copy of the badge
 * drawable.
 */
package com.obmevo.wallet.modleNew3.recharge;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.model.RechargeRecordData;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.TimeUtils;

public class RechargeRecordAdapter extends HasEmptyViewAdapter<RechargeRecordData.Data, BaseViewHolder> {
    public RechargeRecordAdapter(){
        super(R.layout.recharge_record_item_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RechargeRecordData.Data data) {
        holder.setText(R.id.record_value, FilterHelper.filterIndexDoubleValue(data.getAmountUsd()));
        // createTime is in seconds. Multiplying by 1000L gives milliseconds as a long, so
        // 1,700,000 s becomes 1,700,000,000 ms without int overflow.
        holder.setText(R.id.record_time, TimeUtils.millis2String(data.getCreateTime() * 1000L,""));
        // mutate() gives this row its own drawable state, so tinting it does not recolor badges
        // built from the same resource in other rows.
        Drawable drawable = getContext().getDrawable(R.drawable.drawable_0d2ebc84_r8).mutate();
        // Any other status skips every branch: the label and its color stay as the holder last had
        // them, and the badge is set without a tint.
        switch (data.getTxStatus()){
            case 1:
                holder.setTextColor(R.id.record_status,getContext().getColor(R.color.color_FFBE3D));
                drawable.setTint(getContext().getColor(R.color.color_FCCF00));
                holder.setText(R.id.record_status,R.string.str_record_doing);
                break;
            case 2:
                holder.setTextColor(R.id.record_status,getContext().getColor(R.color.color_58C99D));
                drawable.setTint(getContext().getColor(R.color.color_58C99D));
                holder.setText(R.id.record_status,R.string.str_record_success);
                break;
            case 3:
                holder.setTextColor(R.id.record_status,getContext().getColor(R.color.color_FF5454));
                drawable.setTint(getContext().getColor(R.color.color_FF5454));
                holder.setText(R.id.record_status,R.string.str_record_fail);
                break;
        }
        holder.getView(R.id.record_status).setBackground(drawable);
    }
}
