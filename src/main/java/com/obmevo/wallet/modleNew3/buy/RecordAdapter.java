/*
 * Binds buy and sell order records (BSData) to rows of bs_record_item_layout in an adapter that
 * can show an empty view. Each row gets a title, a one-line summary of what was paid and received,
 * a coloured status label and a formatted creation time. Order type 1 is treated as a buy, and
 * every other type as a sell.
 */
package com.obmevo.wallet.modleNew3.buy;

import android.util.Log;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.model.BSData;
import com.obmevo.wallet.utils.TimeUtils;

public class RecordAdapter extends HasEmptyViewAdapter<BSData, BaseViewHolder> {

    public RecordAdapter() {
        super(R.layout.bs_record_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, BSData bsData) {

        try {
            String title;
            StringBuilder content = new StringBuilder();
            // A buy (orderType 1) is titled by the received currency, and its summary starts with
            // the payment. Any other type is titled by the paid currency, and its summary starts
            // with what is received.
            if(bsData.getOrderType() == 1)
            {
                title = getContext().getString(R.string.str_buy)+"-" + bsData.getAcquireCurrency();
                holder.setText(R.id.bs_title,title);
                // The pieces are joined with no spaces. For example, pay currency USD, symbol $,
                // value 100, received value 50, currency USDT and net N give the str_pay text,
                // then USD$100, then a comma, then the str_get text, then 50USDT-N.
                content.append(getContext().getString(R.string.str_pay))
                        .append(bsData.getPayCurrency())
                        .append(bsData.getPayCurrencySymbol())
                        .append(bsData.getPayValue())
                        .append(",")
                        .append(getContext().getString(R.string.str_get))
                        .append(bsData.getAcquireValue())
                        .append(bsData.getAcquireCurrency())
                        .append("-")
                        .append(bsData.getAcquireNet());
            }
            else
            {
                title = getContext().getString(R.string.str_bs_sell)+"-" + bsData.getPayCurrency();
                holder.setText(R.id.bs_title,title);
                // The mirrored order puts the received side first. Only the first amount carries a
                // currency symbol, and the dash is followed by the pay network.
                content.append(getContext().getString(R.string.str_get))
                        .append(bsData.getAcquireCurrency())
                        .append(bsData.getAcquireCurrencySymbol())
                        .append(bsData.getAcquireValue())
                        .append(",")
                        .append(getContext().getString(R.string.str_pay))
                        .append(bsData.getPayValue())
                        .append(bsData.getPayCurrency())
                        .append("-")
                        .append(bsData.getPayNet());

            }
            holder.setText(R.id.bs_content,content.toString());



            int status = bsData.getOrderStatus() ;
            // Codes 120 and 130 show paying, and 140 shows waiting: for coin on a buy, for money
            // on a sell. Codes 145 and 150 show failure, and 160, 170 and 199 show finished. Any
            // other code sets neither text nor colour, so a recycled row keeps the previous item's
            // status.
            switch (status)
            {
                case 120:
                case 130:
                    holder.setText(R.id.bs_status_txt,R.string.str_paying);
                    holder.setTextColor(R.id.bs_status_txt,getContext().getColor(R.color.color_ff8f6b));
                    break ;
                case 140:
                    if(bsData.getOrderType() == 1)
                        holder.setText(R.id.bs_status_txt,R.string.str_wait_coin);
                    else
                        holder.setText(R.id.bs_status_txt,R.string.str_wait_money);
                    holder.setTextColor(R.id.bs_status_txt,getContext().getColor(R.color.color_2EBC84));
                    break ;
                case 145:
                case 150:
                    holder.setText(R.id.bs_status_txt,getContext().getString(R.string.str_failure));
                    holder.setTextColor(R.id.bs_status_txt,getContext().getColor(R.color.dialog_txt_second_color));
                    break ;
                case 160:
                case 199:
                case 170:
                    holder.setText(R.id.bs_status_txt,getContext().getString(R.string.str_finished));
                    holder.setTextColor(R.id.bs_status_txt,getContext().getColor(R.color.color_2EBC84));
                    break ;
            }

            // createTime is in seconds. Multiplying by 1000L does the arithmetic in long, so 90
            // becomes 90000 milliseconds, before the result is formatted as yyyy/MM/dd HH:mm.
            holder.setText(R.id.bs_time, TimeUtils.millis2String(bsData.getCreateTime() * 1000L,"yyyy/MM/dd HH:mm"));
        }
        catch (Exception e)
        {
            // The exception is logged and swallowed, so the row keeps only the fields set before
            // the failure.
            Log.e(getClass().getSimpleName(),"Exception : "+e.getMessage());
            e.printStackTrace();
        }

    }
}
