/*
 * Lists wallet records as address rows. The row whose address matches, ignoring case, the one
 * passed at construction is marked and highlighted. Each row's copy button puts that row's address
 * on the clipboard and shows a toast.
 */
package com.obmevo.wallet.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.utils.SystemHelper;

import java.util.List;

public class BTCAddressAdapter extends HasEmptyViewAdapter<WalletDataDB, BaseViewHolder> {
    /**
     * Set once by the constructor and compared with each item's address on every bind, so it must
     * not be null or binding throws.
     */
    String address = "";

    public BTCAddressAdapter(List<WalletDataDB> coinList, String address) {
        super(R.layout.btc_address_item_layout, coinList);
        this.address = address;
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletDataDB item) {
        if (item != null) {
            // Both branches set the mark's visibility and the background, because recycled rows
            // keep whatever the previous item set.
            if (address.equalsIgnoreCase(item.getAddress())) {
                helper.setVisible(R.id.isSelected, true);
                helper.setBackgroundColor(R.id.btc_address_ll,getContext().getColor(R.color.detail_item_selected));
            } else {
                helper.setVisible(R.id.isSelected, false);
                helper.setBackgroundColor(R.id.btc_address_ll,getContext().getColor(R.color.app_title_color));
            }
            helper.setText(R.id.address_title, item.getName());
            helper.setText(R.id.btc_address, item.getAddress());
            // A new listener replaces the old one on every bind, so a click copies the address of
            // the item the row currently shows.
            helper.getView(R.id.copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemHelper.copyString(item.getAddress());
                    ToastUtils.show(getContext().getString(R.string.common_copy));
                }
            });

        }
    }
}
