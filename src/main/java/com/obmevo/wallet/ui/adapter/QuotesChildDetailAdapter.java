/*
 * Binds QuotesTypeData rows to the item_quotes_child_detail_layout layout. It writes nothing from
 * the data into the views, so every row shows the layout exactly as inflated.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppAdapter;
import com.obmevo.wallet.http.model.QuotesTypeData;

public class QuotesChildDetailAdapter extends BaseAppAdapter<QuotesTypeData> {

    public QuotesChildDetailAdapter(@NonNull Context context) {
        super(context);

    }

    @NonNull
    @Override
    public QuotesChildDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        QuotesChildDetailAdapter.ViewHolder viewHolder = new QuotesChildDetailAdapter.ViewHolder();

        return viewHolder;
    }

    /**
     * The layout id is passed to the base holder, which inflates it. onBindView is empty, so the
     * position and the row's item are ignored.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        ViewHolder() {
            super(R.layout.item_quotes_child_detail_layout);

        }

        @Override
        public void onBindView(int position) {

        }
    }
}
