/*
 * Adapter on the app's base adapter that always reports ten rows, each inflated from the copy_item
 * layout, with nothing bound per row.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.hjq.base.BaseAdapter;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppAdapter;

public final class CopyAdapter extends BaseAppAdapter<String> {

    public CopyAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder();
    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any data held by the base adapter.
        return 10;
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private ViewHolder() {
            super(R.layout.copy_item);
        }

        @Override
        public void onBindView(int position) {

        }
    }
}
