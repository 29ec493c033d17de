/*
 * Binds transaction record rows in a list. Each row gets a label built from the record type and
 * address, the local time, a signed quantity and a round token icon. Any exception while binding a
 * row is logged, and that row is left with whatever was already set.
 */
package com.obmevo.wallet.modleNew.tokenDetails;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.TimeUtils;

import java.util.List;

public class TransferAdapter extends HasEmptyViewAdapter<NewTransationRecordData, BaseViewHolder> {

    public TransferAdapter(List<NewTransationRecordData> data) {
        super(R.layout.layout_coin_transfer_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewTransationRecordData item) {
        TextView tvValue = holder.findView(R.id.tvValue);
        // The text colour is reset on every bind because holders are reused from other rows.
        tvValue.setTextColor(tvValue.getResources().getColor(R.color.colorPrimaryDark, null));
        try {
            String txType = "";
            String address = "";
            // The default "+ " applies to incoming records and to any type not listed below; the
            // outgoing types switch it to "- ".
            String mathPrefix = "+ ";
            switch (item.getTxType()) {
                case 1://转入
                    txType = getContext().getString(R.string.str_receive_money);
                    address = getContext().getString(R.string.str_form) + "-" + item.getFromMemberId();
                    break;
                case 2://内部转出
                    txType = getContext().getString(R.string.str_transfer_money);
                    address = getContext().getString(R.string.str_zhuangei) + "-" + item.getToAddress();
                    mathPrefix = "- ";
                    break;
                case 3://跨链
                    txType = getContext().getString(R.string.str_trans_token);
                    address = getContext().getString(R.string.str_to) + getContext().getString(R.string.str_to_chain);
                    tvValue.setTextColor(tvValue.getResources().getColor(R.color.colorPrimaryDark));
                    mathPrefix = "- ";
                    break;
                case 4://外部提现
                    txType = getContext().getString(R.string.str_withdraw);
                    // The address is shortened to its first and last five characters: a
                    // 42-character address becomes "abcde...vwxyz". An address shorter than five
                    // characters makes substring throw, and the catch below logs it.
                    String aaa = item.getToAddress().substring(0, 5);
                    String bbb = item.getToAddress().substring(item.getToAddress().length() - 5);
                    address = getContext().getString(R.string.str_to) + aaa + "..." + bbb;
                    mathPrefix = "- ";
                    break;
            }


            holder.setText(R.id.tvState, item.getTokenName() + txType + address)
                    .setText(R.id.tvTime, TimeUtils.millis2String( item.getUpdateTime()*1000L,"HH:mm MM/dd"))
                    .setText(R.id.tvValue, mathPrefix + FilterHelper.filterIndexDoubleValue(String.valueOf(item.getActualQuantity())) + " " + item.getTokenName());

            ImageView iconImg = holder.findView(R.id.iv_icon_img);

            // The icon is center-cropped first so that the circle crop fills the whole round
            // image.
            GlideApp.with(getContext())
                    .load(item.getTokenIcon())
                    .transform(new MultiTransformation<>(new CenterCrop() , new CircleCrop()))
                    .into(iconImg);

        } catch (Exception e) {
            // The log tag is the class's simple name; the row keeps the texts set before the
            // failure.
            Log.e(getClass().getSimpleName(), "exception : " + e.getMessage());
        }
    }
}
