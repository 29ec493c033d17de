/*
 * Adapter over BSData items that inflates buy_list_item_layout for each row; convert writes
 * nothing into the row.
 */
package com.obmevo.wallet.ui.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.model.BSData;

public class NftsAdapter extends HasEmptyViewAdapter<BSData, BaseViewHolder> {


    public NftsAdapter() {
        super(R.layout.buy_list_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, BSData item) {

    }
}
