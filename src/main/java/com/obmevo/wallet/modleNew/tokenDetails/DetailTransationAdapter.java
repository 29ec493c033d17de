/*
 * Lists a token's transactions under date headers with two row layouts: items of type 0 show
 * header text, and any other item shows a record. Record rows choose an icon, a signed amount
 * followed by the token symbol, a To or From address and a label from the record type. The wallet
 * address given at construction is passed to the address getters. Status then sets the row
 * background and may replace the icon. setData swaps in the new list, and when that list is null
 * or empty it first installs a fresh empty view with an optional buy button.
 */
package com.obmevo.wallet.modleNew.tokenDetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.modleNew3.buy.BuySellActivity;
import com.obmevo.wallet.utils.FilterHelper;

import java.util.ArrayList;
import java.util.List;

public class DetailTransationAdapter extends BaseMultiItemQuickAdapter<TokenItem, BaseViewHolder> {
    /**
     * Appended after each amount.
     */
    private String symbol;
    /**
     * Passed to getToAddressStr and getFromAddressStr for every record.
     */
    private String address;

    public DetailTransationAdapter(List<TokenItem> list, String symbol, String address) {
        super(list);
        this.symbol=symbol;
        this.address=address;
        // getItemType of each TokenItem picks the layout: 0 for the header, 1 for the record row.
        addItemType(0, R.layout.token_detail_item_title);
        addItemType(1, R.layout.layout_detail_log_item);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        // Adds nothing to the base binding.
        super.onBindViewHolder(baseViewHolder, i);
    }

    @Override
    protected void convert(BaseViewHolder helper, TokenItem item) {
        if (item.getItemType() == 0) {
            helper.setText(R.id.time_title, item.getBlockTime());
        } else {
            TokenTransationRecordData coinTransationLogData = item.getData();
            try {
                // Reset first because only incoming rows turn green, and rows are recycled.
                helper.setTextColor(R.id.tvValue, getContext().getColor(R.color.color_333));
                if(coinTransationLogData.getType()==1) {
                    // Type 1 shows the recipient, an unsigned amount and the neutral icon,
                    // labelled as a transfer.
                    String temAdress = coinTransationLogData.getToAddressStr(address);
                    helper.setBackgroundResource(R.id.tx_type, R.mipmap.icon_why);
                    helper.setText(R.id.tvValue, (FilterHelper.filterFourIndexDoubleValue(String.valueOf(coinTransationLogData.getDiff()))+" "+symbol));
                    helper.setText(R.id.tv_from_address,"To："+temAdress);
                    helper.setText(R.id.tv_type,getContext().getString(R.string.str_transfer));
                }else {
                    if (coinTransationLogData.getType() == 3) {
                        // Type 3 shows the recipient, a minus sign, the send icon and the send
                        // label.
                        String temAdress = coinTransationLogData.getToAddressStr(address);
                        helper.setBackgroundResource(R.id.tx_type, R.mipmap.ic_list_send);
                        helper.setText(R.id.tvValue, ("-" + FilterHelper.filterFourIndexDoubleValue(String.valueOf(coinTransationLogData.getDiff()))+" "+symbol));
                        helper.setText(R.id.tv_from_address,"To："+temAdress);
                        helper.setText(R.id.tv_type,getContext().getString(R.string.str_send));
                    } else if (coinTransationLogData.getType() == 4) {
                        // Type 4 shows the sender, a plus sign in green, the receive icon and the
                        // receive label.
                        String temAdress = coinTransationLogData.getFromAddressStr(address);
                        helper.setBackgroundResource(R.id.tx_type, R.mipmap.ic_list_reciece);
                        helper.setTextColor(R.id.tvValue, getContext().getColor(R.color.color_2EBC84));
                        helper.setText(R.id.tvValue, ("+" + FilterHelper.filterFourIndexDoubleValue(String.valueOf(coinTransationLogData.getDiff()))+" "+symbol));
                        helper.setText(R.id.tv_from_address,"From："+temAdress);
                        helper.setText(R.id.tv_type,getContext().getString(R.string.str_receive));
                    } else if (coinTransationLogData.getType() == 2) {
                        // Type 2 shows the sender address after the To： prefix, with the send
                        // icon, a minus sign and the transfer label.
                        String temAdress = coinTransationLogData.getFromAddressStr(address);
                        helper.setBackgroundResource(R.id.tx_type, R.mipmap.ic_list_send);
                        helper.setText(R.id.tvValue, ("-" + FilterHelper.filterFourIndexDoubleValue(String.valueOf(coinTransationLogData.getDiff()))+" "+symbol));
                        helper.setText(R.id.tv_from_address,"To："+temAdress);
                        helper.setText(R.id.tv_type,getContext().getString(R.string.str_transfer));
                    } else {
                        // Other types match type 1.
                        String temAdress = coinTransationLogData.getToAddressStr(address);
                        helper.setBackgroundResource(R.id.tx_type, R.mipmap.icon_why);
                        helper.setText(R.id.tvValue, (FilterHelper.filterFourIndexDoubleValue(String.valueOf(coinTransationLogData.getDiff()))+" "+symbol));
                        helper.setText(R.id.tv_from_address,"To："+temAdress);
                        helper.setText(R.id.tv_type,getContext().getString(R.string.str_transfer));
                    }
                }
                // Statuses of 3 or below, zero and negatives included, get the tinted background
                // and the pending icon in place of the type icon. Status 5 gets the error icon.
                // Any other status keeps the type icon on white.
                if (coinTransationLogData.getTransactionStatus() <= 3) {
                    helper.setBackgroundColor(R.id.root_ll, getContext().getColor(R.color.trans_item_bg));
                    helper.setBackgroundResource(R.id.tx_type, R.mipmap.ic_trans_doing);
                } else if (coinTransationLogData.getTransactionStatus() == 5) {
                    helper.setBackgroundColor(R.id.root_ll, getContext().getColor(R.color.white));
                    helper.setBackgroundResource(R.id.tx_type, R.mipmap.ic_trans_error);
                }else {
                    helper.setBackgroundColor(R.id.root_ll, getContext().getColor(R.color.white));
                }
            } catch (Exception exception) {
                // A failure leaves the row with whatever was set before it.
                exception.printStackTrace();
            }
        }
    }

    /**
     * coinName labels the buy button and, together with mainCoinName, is handed to BuySellActivity
     * when the button is clicked.
     */
    public void setData(List<TokenItem> dataList,boolean show,String coinName,String mainCoinName) {

        if (dataList == null || dataList.isEmpty()) {
            // A new empty view is inflated on each empty call, from the attached RecyclerView's
            // context.
            View inflate = View.inflate(getRecyclerView().getContext(), R.layout.view_empty, null);
            getData().clear();
            ImageView imageView = inflate.findViewById(R.id.anim_empty);
            TextView tvEmpty = inflate.findViewById(R.id.tvEmpty);
            TextView btn_buy = inflate.findViewById(R.id.btn_buy);
            tvEmpty.setText(getContext().getString(R.string.str_current_log_is_empty));
            btn_buy.setText(getContext().getString(R.string.str_buy)+" "+coinName);
            imageView.setImageDrawable(imageView.getResources().getDrawable(R.mipmap.list_empty2, null));
            // Without show, the button is hidden and gets no click listener.
            if (show){
                btn_buy.setVisibility(View.VISIBLE);
                btn_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BuySellActivity.goShowActivity(getContext(),coinName,mainCoinName);
                    }
                });
            }else {
                btn_buy.setVisibility(View.GONE);
            }
            setEmptyView(inflate);
        }
        // A null list becomes a new empty list, so setList always receives a list.
        setList(dataList==null?new ArrayList<>():dataList);
    }

}
