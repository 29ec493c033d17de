/*
 * Binds each exchange record row of a list: the from and to amounts with their currencies, the
 * creation time, a status badge with matching result text, and circular coin icons with optional
 * chain badges. The adapter keeps no state of its own. Each call to convert rewrites every view it
 * touches, because recycled rows keep whatever a previous record set. An exception during binding
 * is caught and logged, so one bad record leaves its row partly bound instead of stopping the
 * list.
 */
package com.obmevo.wallet.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.ExchangeRecordEntry;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.SystemHelper;
import com.obmevo.wallet.utils.TimeUtils;
import com.obmevo.wallet.utils.UiUtils;
import com.obmevo.wallet.widget.GlideCircleTransform;

/**
 * @Description:兑换记录
 */
public class ExchangeRecordAdapter extends HasEmptyViewAdapter<ExchangeRecordEntry.Data, BaseViewHolder> {


    /**
     * Passes only the row layout to the base class; no data list is given here.
     */
    public ExchangeRecordAdapter() {
        super(R.layout.exchange_list_item_layout);

    }

    /**
     * Fills one row from one record. The four image views are fetched first so the icon code at
     * the end can load into them.
     */
    @Override
    protected void convert(BaseViewHolder holder, ExchangeRecordEntry.Data data) {
        try {
            ImageView fImage = holder.getView(R.id.f_coin_img);
            ImageView fChainImg = holder.getView(R.id.f_chain_img);
            ImageView tImage = holder.getView(R.id.t_coin_img);
            ImageView tChainImg = holder.getView(R.id.t_chain_img);


            // A null or empty to-amount shows "--". Otherwise the amount goes through
            // filterFourIndexDoubleValue and is followed by a space and the to-currency code.
            if (TextUtils.isEmpty(data.getToAmount())) {
                holder.setText(R.id.ex_to_value, "--");
            } else {
                holder.setText(R.id.ex_to_value, FilterHelper.filterFourIndexDoubleValue(data.getToAmount()) + " " + data.getToCurrency());
            }

            // The from side follows the same rule with the from-amount and from-currency.
            if (TextUtils.isEmpty(data.getFromAmount())) {
                holder.setText(R.id.ex_from_value, "--");
            } else {
                holder.setText(R.id.ex_from_value, FilterHelper.filterFourIndexDoubleValue(data.getFromAmount()) + " " + data.getFromCurrency());

            }


            // createTime is passed to millis2String with an empty pattern argument.
            holder.setText(R.id.ex_time, TimeUtils.millis2String(data.getCreateTime(), ""));


            /**
             * @Description:兑换状态:1兑换中,5兑换完成 6 兑换失败
             **/
            final GradientDrawable drawable = (GradientDrawable) UiUtils.getDrawable(R.drawable.bg_status_radio_10dp).mutate();
            // The badge background is a mutated copy of the shared drawable, so the tints set
            // below change only this row's badge. tv_result is made visible before the switch
            // because the success case hides it. Without this reset, a recycled row that last
            // showed a success would keep tv_result hidden for a pending or failed record.
            holder.setVisible(R.id.tv_result, true);
            // Each handled status sets the badge text colour, tint and text, and the result text
            // and colour, together. A status other than 1, 5 or 6 matches no case, so these views
            // are not updated for it.
            switch (data.getTransactionStatus()) {
                case 1://pending
                    drawable.setTint(UiUtils.getColor(R.color.color_FFF6F4));
                    holder.getView(R.id.item_status).setBackground(drawable);
                    holder.setTextColor(R.id.item_status, UiUtils.getColor(R.color.color_ff8f6b));
                    holder.setText(R.id.item_status, UiUtils.getString(R.string.str_ing));
                    holder.setText(R.id.tv_result, UiUtils.getString(R.string.str_swap_doing));
                    holder.setTextColor(R.id.tv_result, UiUtils.getColor(R.color.color_ff8f6b));
                    break;
                case 5://成功
                    holder.setTextColor(R.id.item_status, UiUtils.getColor(R.color.color_2EBC84));
                    drawable.setTint(UiUtils.getColor(R.color.color_EDFFF8));
                    holder.getView(R.id.item_status).setBackground(drawable);
                    holder.setText(R.id.item_status, UiUtils.getString(R.string.str_successful));
                    holder.setText(R.id.tv_result, UiUtils.getString(R.string.str_exchange_successed));
                    holder.setTextColor(R.id.tv_result, UiUtils.getColor(R.color.color_2EBC84));
                    // Only the success case hides tv_result; pending and failed keep it visible.
                    holder.setVisible(R.id.tv_result,false);
                    break;
                case 6://失败
                    holder.setTextColor(R.id.item_status, UiUtils.getColor(R.color.dialog_txt_second_color));
                    drawable.setTint(UiUtils.getColor(R.color.dialog_txt_third_color));
                    holder.getView(R.id.item_status).setBackground(drawable);
                    holder.setText(R.id.item_status, UiUtils.getString(R.string.str_fail));
                    holder.setText(R.id.tv_result, R.string.str_swap_fail);
                    holder.setTextColor(R.id.tv_result, UiUtils.getColor(R.color.dialog_txt_second_color));
            }


            // A from-coin flagged 1 as main currency draws only its coin icon and hides the chain
            // badge. Any other value draws both the coin icon and its network icon and shows the
            // badge. Both branches set the badge visibility explicitly because the row may be
            // recycled from a record of the other kind.
            if (data.getIsMainCurrencyFrom() == 1) {//主币

                // Each icon is center-cropped, circle-cropped, then passed through
                // GlideCircleTransform with 1dp in pixels and white as arguments.
                GlideApp.with(getContext())
                        .load(data.getFromCurrencyUrl())
                        .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()),
                                new GlideCircleTransform(SystemHelper.dp2px(1), Color.WHITE))
                        .into(fImage);
                fChainImg.setVisibility(View.GONE);
            } else {
                GlideApp.with(getContext())
                        .load(data.getFromCurrencyUrl())
                        .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()), new GlideCircleTransform(SystemHelper.dp2px(1), Color.WHITE))
                        .into(fImage);


                GlideApp.with(getContext())
                        .load(data.getFromNetworkUrl())
                        .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()), new GlideCircleTransform(SystemHelper.dp2px(1), Color.WHITE))
                        .into(fChainImg);

                fChainImg.setVisibility(View.VISIBLE);
            }

            // The to side follows the same main-currency rule, using the to icons and the to chain
            // badge.
            if (data.getIsMainCurrencyTo() == 1) {
                GlideApp.with(getContext())
                        .load(data.getToCurrencyUrl())
                        .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()), new GlideCircleTransform(SystemHelper.dp2px(1), Color.WHITE))
                        .into(tImage);
                tChainImg.setVisibility(View.GONE);


            } else {
                GlideApp.with(getContext())
                        .load(data.getToCurrencyUrl())
                        .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()), new GlideCircleTransform(SystemHelper.dp2px(1), Color.WHITE))
                        .into(tImage);


                GlideApp.with(getContext())
                        .load(data.getToNetworkUrl())
                        .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()), new GlideCircleTransform(SystemHelper.dp2px(1), Color.WHITE))
                        .into(tChainImg);


                tChainImg.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Logs under the adapter's simple class name; the row stays as far as binding got
            // before the exception.
            Log.e(getClass().getSimpleName(), "Exception : " + e.getMessage());
            e.printStackTrace();

        }


    }
}
