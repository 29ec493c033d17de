/*
 * Right column of a wallet picker: each row shows a wallet's name and address, a copy button, and
 * a highlight for the current wallet. The constructor that is used sets the mode. When isCanCopy
 * is true, the copy and more icons show and the selection tick stays hidden. When currentAddress
 * is not empty, the highlighted row is the one whose address matches it, not the one flagged by
 * the stored isCurrent value. The highlighted style puts white text on a green background; other
 * rows get dark text and the dark copy and more icons.
 */
package com.obmevo.wallet.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.other.CommonUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SelectWalletRightAdapter extends BaseQuickAdapter<WalletDataDB, BaseViewHolder> {
    /**
     * Stays false in the two constructors that do not take it, which hides the copy and more
     * icons.
     */
    private boolean isCanCopy;
    /**
     * Null unless the address constructor is used; when it is set, it decides which row is
     * highlighted.
     */
    private String currentAddress;
    public SelectWalletRightAdapter(@Nullable List<WalletDataDB> data, boolean isCanCopy) {
        super(R.layout.item_dialog_select_wallet_right_layout,data);
        this.isCanCopy=isCanCopy;
    }

    public SelectWalletRightAdapter(@Nullable List<WalletDataDB> data) {
        super(R.layout.item_dialog_select_wallet_right_layout, data);
    }

    public SelectWalletRightAdapter(@Nullable List<WalletDataDB> data, String address){
        super(R.layout.item_dialog_select_wallet_right_layout,data);
        currentAddress=address;
    }
    @Override
    protected void convert(@NotNull BaseViewHolder holder, WalletDataDB item) {
        TextView textView=holder.getView(R.id.tv_wallet_address);
        holder.setVisible(R.id.ic_copy,isCanCopy);
        holder.setVisible(R.id.iv_wallet_look_more,isCanCopy);
        holder.setText(R.id.tv_wallet_name,item.getName());
        holder.setText(R.id.tv_wallet_address,item.getAddress());

        holder.getView(R.id.ic_copy).setOnClickListener(view1 -> {
            // Copies the text shown in the address view, which was set from item.getAddress()
            // above.
            CommonUtils.copy(getContext(),textView.getText().toString());
            ToastUtils.show(getContext().getString(R.string.str_address_has_copy));
        });
        // With no currentAddress, an isCurrent value of 0 marks the highlighted row. When
        // currentAddress is set, this test is always false, so the else branch runs and the
        // address check below then decides the final style.
        if(item.getIsCurrent()==0 && TextUtils.isEmpty(currentAddress)){
            // The tick is shown only when the copy and more icons are hidden.
            if(!isCanCopy){
                holder.setVisible(R.id.iv_wallet_select,true);
            }
            holder.setBackgroundResource(R.id.rootRl,R.drawable.drawable_button_blue_enable_bg_green);
            holder.setTextColorRes(R.id.tv_wallet_name,R.color.white);
            holder.setTextColorRes(R.id.tv_wallet_address,R.color.white);
        }else{
            holder.setVisible(R.id.iv_wallet_select,false);
            holder.setBackgroundResource(R.id.rootRl,R.drawable.create_wallet_5f031815);
            holder.setTextColorRes(R.id.tv_wallet_name,R.color.color_05130D);
            holder.setTextColorRes(R.id.tv_wallet_address,R.color.color_5f05130D);
            holder.setImageResource(R.id.ic_copy,R.mipmap.ic_copy_black);
            holder.setImageResource(R.id.iv_wallet_look_more,R.mipmap.ic_more);
        }
        // Returning here keeps the styling chosen from isCurrent above.
        if(TextUtils.isEmpty(currentAddress)){
            return;
        }
        // Example: with currentAddress "A", only the row whose address equals "A" is highlighted,
        // whatever its isCurrent value.
        if(item.getAddress().equals(currentAddress)){
            if(!isCanCopy){
                holder.setVisible(R.id.iv_wallet_select,true);
            }
            holder.setBackgroundResource(R.id.rootRl,R.drawable.drawable_button_blue_enable_bg_green);
            holder.setTextColorRes(R.id.tv_wallet_name,R.color.white);
            holder.setTextColorRes(R.id.tv_wallet_address,R.color.white);
        }else{
            holder.setVisible(R.id.iv_wallet_select,false);
            holder.setBackgroundResource(R.id.rootRl,R.drawable.create_wallet_5f031815);
            holder.setTextColorRes(R.id.tv_wallet_name,R.color.color_05130D);
            holder.setTextColorRes(R.id.tv_wallet_address,R.color.color_5f05130D);
            holder.setImageResource(R.id.ic_copy,R.mipmap.ic_copy_black);
            holder.setImageResource(R.id.iv_wallet_look_more,R.mipmap.ic_more);
        }
    }
}
