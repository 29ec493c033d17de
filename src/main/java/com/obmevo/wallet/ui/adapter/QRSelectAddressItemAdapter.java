/*
 * Lists wallet addresses with their names, gives each row a copy button, and highlights one
 * selected row. convert fills the text and the copy action. The overridden onBindViewHolder lets
 * the base adapter bind the row first, then applies the selection state, the colored border and
 * the index label, so the selection is reapplied on every bind.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.utils.SystemHelper;

import java.util.List;

public class QRSelectAddressItemAdapter extends BaseQuickAdapter<WalletDataDB, BaseViewHolder> {
    /**
     * Defaults to 0, so the first row is highlighted before setSelectedPosition is called.
     */
    int selectedPosition;
    Context mContext;

    public QRSelectAddressItemAdapter(Context context, List<WalletDataDB> dataBeanList) {
        super(R.layout.dialog_coin_address_item_layout_qr, dataBeanList);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, WalletDataDB addressEntity) {
        holder.setText(R.id.item_address, addressEntity.getAddress());
        holder.setText(R.id.item_remark, addressEntity.getName());
        // The click copies the address of the entity bound at this moment; binding the row again
        // replaces the listener.
        holder.getView(R.id.item_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemHelper.copyString(addressEntity.getAddress());
                ToastUtils.show(R.string.common_copy);
            }
        });
    }


    /**
     * Every row is redrawn so the old selection loses its check and the new one gains it.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // The base adapter binds the row first, and the selection state is then layered on top of
        // it.
        super.onBindViewHolder(holder, position, payloads);
        holder.getView(R.id.item_main).setSelected(selectedPosition == position);
        if (selectedPosition == position) {
            holder.setVisible(R.id.isSelected, true);
            // mutate gives this view its own drawable state, so the stroke does not spread to
            // other rows that share the same background resource.
            Drawable drawable = holder.getView(R.id.item_main).getBackground();
            if (drawable instanceof StateListDrawable) {
                StateListDrawable stateListDrawable = (StateListDrawable) drawable.mutate();
                // getCurrent returns the drawable for the current state, which setSelected above
                // has already switched to selected; the cast assumes that drawable is a
                // GradientDrawable.
                GradientDrawable gradientDrawable = (GradientDrawable) stateListDrawable.getCurrent();
                // The border is 1 dp wide and drawn in the palette color; backgrounds of any other
                // type are left as they are.
                gradientDrawable.setStroke(SystemHelper.dp2px(1), PaletteColor.color);
                holder.getView(R.id.item_main).setBackground(stateListDrawable);
            } else if (drawable instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) drawable.mutate();
                gradientDrawable.setStroke(SystemHelper.dp2px(1), PaletteColor.color);
                holder.getView(R.id.item_main).setBackground(gradientDrawable);
            }
        } else {
            holder.setVisible(R.id.isSelected, false);
        }
        // The label shows the zero-based adapter position, e.g. the third row reads 2.
        holder.setText(R.id.item_id, String.valueOf(position));
        // show_all is hidden on every bind, whatever the row's selection.
        holder.getView(R.id.show_all).setVisibility(View.GONE);
    }




}
