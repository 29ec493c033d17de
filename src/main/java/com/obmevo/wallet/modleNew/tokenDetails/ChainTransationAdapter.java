/*
 * Binds token transaction records to list rows of one layout. Type 1 records set only the status
 * label. Every other type also gets a direction icon, a counterpart address and a signed amount
 * written to two views. Status 1 to 3 reads as ongoing, 4 as success and 5 as failure; other
 * values leave the label as the recycled row had it. Every row then gets its time and an address,
 * which may be empty, and shows either the state block or the plain amount by the flags from
 * setShowStateLine.
 */
package com.obmevo.wallet.modleNew.tokenDetails;

import android.util.Log;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.TimesUtils;

import java.util.List;

public class ChainTransationAdapter extends HasEmptyViewAdapter<TokenTransationRecordData, BaseViewHolder> {
    WalletDataDB walletDataDB = WalletDaoUtils.getCurrent();
    public ChainTransationAdapter(List<TokenTransationRecordData> dataList) {
        // Every row uses the same item layout.
        super(R.layout.layout_coin_transation_log_item,dataList);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TokenTransationRecordData coinTransationLogData) {
        try {
            String temAdress = "";
            // Type 1 needs only the status; its address stays empty.
            if (coinTransationLogData.getType() == 1) {
                int status = coinTransationLogData.getTransactionStatus();
                switch (status) {
                    case 1:
                    case 2:
                    case 3:
                        helper.setText(R.id.stateTv, getContext().getString(R.string.g_ongoing));
                        break;
                    case 4:
                        helper.setText(R.id.stateTv, getContext().getString(R.string.str_successful));
                        break;
                    case 5:
                        helper.setText(R.id.stateTv, getContext().getString(R.string.str_fail));
                        break;
                }
            } else {
                if (coinTransationLogData.getType() == 3) {
                    // Type 3 shows the recipient address, a minus sign and the out icon.
                    temAdress = coinTransationLogData.getToAddressStr("");
                    helper.setBackgroundResource(R.id.tx_type, R.mipmap.icon_out);
                    // The sign is prepended as text to the diff after FilterHelper formats it;
                    // tvValue and tv1Value get the same string.
                    helper.setText(R.id.tvValue, ("-" + FilterHelper.filterFourIndexDoubleValue(String.valueOf(coinTransationLogData.getDiff()))));
                    helper.setText(R.id.tv1Value, ("-" + FilterHelper.filterFourIndexDoubleValue(String.valueOf(coinTransationLogData.getDiff()))));
                } else if (coinTransationLogData.getType() == 4) {
                    // Type 4 shows the sender address, a plus sign and the in icon.
                    temAdress = coinTransationLogData.getFromAddressStr("");
                    helper.setBackgroundResource(R.id.tx_type, R.mipmap.icon_in);
                    helper.setText(R.id.tvValue, ("+" + FilterHelper.filterFourIndexDoubleValue(String.valueOf(coinTransationLogData.getDiff()))));
                    helper.setText(R.id.tv1Value, ("+" + FilterHelper.filterFourIndexDoubleValue(String.valueOf(coinTransationLogData.getDiff()))));
                } else if (coinTransationLogData.getType() == 2) {
                    // Type 2 uses the out icon and minus sign like type 3 but shows the sender
                    // address.
                    temAdress = coinTransationLogData.getFromAddressStr("");
                    helper.setBackgroundResource(R.id.tx_type, R.mipmap.icon_out);
                    helper.setText(R.id.tvValue, ("-" + FilterHelper.filterFourIndexDoubleValue(String.valueOf(coinTransationLogData.getDiff()))));
                    helper.setText(R.id.tv1Value, ("-" +FilterHelper.filterFourIndexDoubleValue(String.valueOf(coinTransationLogData.getDiff()))));
                } else {
                    // Any other type shows the recipient address, an unsigned amount and the
                    // neutral icon.
                    temAdress = coinTransationLogData.getToAddressStr("");
                    helper.setBackgroundResource(R.id.tx_type, R.mipmap.icon_why);
                    helper.setText(R.id.tvValue, (FilterHelper.filterFourIndexDoubleValue(String.valueOf(coinTransationLogData.getDiff()))));
                    helper.setText(R.id.tv1Value, (FilterHelper.filterFourIndexDoubleValue(String.valueOf(coinTransationLogData.getDiff()))));
                }
                // Statuses outside 1 to 5 set nothing, leaving the label from the recycled row.
                int status = coinTransationLogData.getTransactionStatus();
                switch (status) {
                    case 1:
                    case 2:
                    case 3:
                        helper.setText(R.id.stateTv, getContext().getString(R.string.g_ongoing));
                        break;
                    case 4:
                        helper.setText(R.id.stateTv, getContext().getString(R.string.str_successful));
                        break;
                    case 5:
                        helper.setText(R.id.stateTv, getContext().getString(R.string.str_fail));
                        break;
                }
            }

            // Block time is multiplied by 1000L so the product is computed as a long.
            String txTime = TimesUtils.getTimeStr((coinTransationLogData.getBlockTime() * 1000L), "MM-dd HH:mm:ss" );

            helper.setText(R.id.tv_from_address, temAdress).setText(R.id.tvTime,txTime);
            // With state shown, tvValue hides and tv1Value shows, so the amount appears in exactly
            // one of the two views.
            helper.setVisible(R.id.stateRl, mShowState);
            helper.setVisible(R.id.tvValue, !mShowState);
            helper.setVisible(R.id.tv1Value, mShowState);
            helper.setVisible(R.id.stateTv, mShowState);
            helper.setVisible(R.id.line, mShowLine);
        } catch (Exception exception) {
            // Any failure is logged, and the row keeps what was set before it.
            Log.e(this.getClass().getSimpleName(), "Exception : " + exception.getMessage());
            exception.printStackTrace();
        }
    }

    private boolean mShowState;//是否显示状态
    private boolean mShowLine;//是否显示底部分割线

    /**
     * Only stores the flags; rows already bound keep their old visibility until they are rebound.
     */
    public void setShowStateLine(boolean mShowState, boolean mShowLine) {
        this.mShowLine = mShowLine;
        this.mShowState = mShowState;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        // Adds nothing to the base binding.
        super.onBindViewHolder(baseViewHolder, i);
    }
}
