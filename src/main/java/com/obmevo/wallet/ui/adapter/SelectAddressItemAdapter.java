/*
 * Binds wallet address rows for one coin, where one row can be marked as selected. convert fills
 * in the address, the remark, the copy action and the balance for each WalletDataDB.
 * onBindViewHolder then applies the selection state by comparing the adapter position with
 * selectedPosition. setSelectedPosition stores the new index and redraws every row, so the
 * highlight moves without the caller touching any views. The coin name given to the constructor
 * stays fixed and is used in every balance lookup.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.NewCoinDBHelper;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.SystemHelper;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SelectAddressItemAdapter extends BaseQuickAdapter<WalletDataDB, BaseViewHolder> {

    Context mContext;
    /**
     * -1 matches no adapter position, so no row is selected at first.
     */
    int selectedPosition = -1;
    /**
     * Coin name that is paired with each row's address to look up that row's balance record.
     */
    String coinName;

    public SelectAddressItemAdapter(Context mContext, @Nullable List<WalletDataDB> data, String coinName) {
        super(R.layout.dialog_coin_address_item_layout_2, data);
        this.mContext = mContext;
        this.coinName = coinName;
    }


    @Override
    protected void convert(@NotNull BaseViewHolder holder, WalletDataDB addressEntity) {


        holder.setText(R.id.item_address, addressEntity.getAddress());
        holder.setText(R.id.item_remark, addressEntity.getName());

        // The listener is set again on every bind, so a recycled view copies the address of the
        // entity it now shows, not one from an earlier bind.
        holder.getView(R.id.item_copy).setOnClickListener(v -> {
            SystemHelper.copyString(addressEntity.getAddress());
            ToastUtils.show(R.string.common_copy);
        });

        // The balance is looked up for this address and coinName on every bind. When there is no
        // record, item_amount is cleared.
        NewCoinDB currentWalletTokenInformation = NewCoinDBHelper.getCurrentWalletTokenInformation(addressEntity.getAddress(), coinName);
        if (currentWalletTokenInformation != null) {
            holder.setText(R.id.item_amount, FilterHelper.filterIndexDoubleValue(currentWalletTokenInformation.getBalance()));
        } else {
            holder.setText(R.id.item_amount, "");
        }


    }

    /**
     * The whole list is redrawn because both the old selected row and the new one must change;
     * passing -1 clears the highlight.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull BaseViewHolder holder, int position, @NonNull @NotNull List<Object> payloads) {
        // The base call runs convert first, so the selection styling below is laid over the
        // freshly bound text.
        super.onBindViewHolder(holder, position, payloads);
        // Setting the selected state on item_main lets state-based drawables and colours react, in
        // addition to the stroke set below.
        holder.getView(R.id.item_main).setSelected(selectedPosition == position);
        if (selectedPosition == position) {
            holder.setVisible(R.id.isSelected, true);
            Drawable background = holder.getView(R.id.item_main).getBackground();
            // This assumes the current state of a StateListDrawable is a GradientDrawable; any
            // other drawable fails the cast. The drawables are mutated so rows do not share the
            // stroke, and the view keeps its StateListDrawable background.
            if (background instanceof StateListDrawable) {
                StateListDrawable background1 = (StateListDrawable) background.mutate();
                GradientDrawable current = (GradientDrawable) background1.getCurrent();
                current.setStroke(SystemHelper.dp2px(1), PaletteColor.color);
                holder.getView(R.id.item_main).setBackground(background1);
            } else if (background instanceof GradientDrawable) {
                GradientDrawable background1 = (GradientDrawable) background.mutate();
                background1.setStroke(SystemHelper.dp2px(1), PaletteColor.color);
                holder.getView(R.id.item_main).setBackground(background1);
            }
        } else {
            // The stroke width goes back to 0 so that a recycled row that was selected before
            // loses its border; only a plain GradientDrawable background is reset here.
            holder.setVisible(R.id.isSelected, false);
            Drawable background = holder.getView(R.id.item_main).getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background.mutate()).setStroke(0, PaletteColor.color);
            }
        }

        // item_id shows the zero-based position, so the first row reads 0.
        holder.setText(R.id.item_id, String.valueOf(position));

        // show_all is hidden on every row, whatever its selection state.
        holder.getView(R.id.show_all).setVisibility(View.GONE);

    }
}
