/*
 * Shows exchange history records; each row gives the source amount and token, the target amount
 * and token, and the creation time. The base adapter inflates the layout named by getItemLayoutId
 * and wraps the view through createViewHolder. It then hands each holder to bindView, which casts
 * it back to the nested ViewHolder.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseRecyclerViewAdapter;
import com.hjq.base.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.ExchangeHistoryData;

import java.util.List;

public class ExchangeHistoryAdapter extends BaseRecyclerViewAdapter<ExchangeHistoryData> {
    public ExchangeHistoryAdapter(Context context, List<ExchangeHistoryData> dataList) {
        super(context, dataList);
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, ExchangeHistoryData exchangeHistoryData) {
        // The cast holds because createViewHolder returns only this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder)holder;

        viewHolder.tv_fromAmount.setText(exchangeHistoryData.getFromAmount() + " " + exchangeHistoryData.getFromTokenName());
        viewHolder.tv_toAmount.setText(exchangeHistoryData.getToAmount() + " " + exchangeHistoryData.getToTokenName());
        viewHolder.tv_createTime.setText(exchangeHistoryData.getCreateTime());
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
       return new ViewHolder(view);
    }
    /**
     * Looks up the three text views once per inflated row, so binding does not search the view
     * tree each time.
     */
    static class ViewHolder extends BaseViewHolder {
        final TextView tv_fromAmount;
        final TextView tv_toAmount;
        final TextView tv_createTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_fromAmount =itemView.findViewById(R.id.tv_fromAmount);
            tv_toAmount =itemView.findViewById(R.id.tv_toAmount);
            tv_createTime =itemView.findViewById(R.id.tv_createTime);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_exchange_history_layout;
    }
}
