/*
 * Lists cards by name and daily limit, and shows a marker on the row whose position equals
 * selectedPosition. setSelectedPosition updates that index and rebinds every row. onBindViewHolder
 * sets the marker after convert has filled in the text.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.CardInfo;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SelectCardItemAdapter extends BaseQuickAdapter<CardInfo, BaseViewHolder> {

    Context mContext;
    /**
     * -1 means no card is marked until setSelectedPosition is called.
     */
    int selectedPosition = -1;
    String coinName;

    public SelectCardItemAdapter(Context mContext, @Nullable List<CardInfo> data) {
        super(R.layout.card_item_layout, data);
        this.mContext = mContext;
        this.coinName = coinName;
    }


    @Override
    protected void convert(@NotNull BaseViewHolder holder, CardInfo cardInfo) {

        holder.setText(R.id.card_name, cardInfo.getName());
        // The limit is appended after a fixed label that ends in a dollar sign, so a limit of 500
        // shows as the label followed by $500.
        holder.setText(R.id.card_limit, "每日限额$" + cardInfo.getLimitAmount());

    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull BaseViewHolder holder, int position, @NonNull @NotNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Both branches set the visibility, so a recycled view that held the marker loses it when
        // it moves to another position.
        if (selectedPosition == position) {
            holder.setVisible(R.id.card_selected, true);
        } else {
            holder.setVisible(R.id.card_selected, false);
        }

    }
}
