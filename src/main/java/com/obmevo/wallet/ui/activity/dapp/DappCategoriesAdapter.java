/*
 * Shows category names, one per row, in categories_item_layout; null entries are not bound.
 */
package com.obmevo.wallet.ui.activity.dapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;

import java.util.List;

public class DappCategoriesAdapter extends HasEmptyViewAdapter<String, BaseViewHolder> {

    public DappCategoriesAdapter(@Nullable List<String> data) {
        super(R.layout.categories_item_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        if (item != null) {
            helper.setText(R.id.categories, item);
        }
    }
}
