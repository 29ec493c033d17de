/*
 * String list adapter built on the app's BaseAppAdapter, where each row shows one string in
 * tv_status_text. onCreateViewHolder ignores viewType and creates the same kind of holder every
 * time.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppAdapter;

public final class StatusAdapter extends BaseAppAdapter<String> {

    public StatusAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public StatusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatusAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private final TextView mTextView;

        {
            mTextView = findViewById(R.id.tv_status_text);
        }

        private ViewHolder() {
            super(R.layout.status_item);
        }

        @Override
        public void onBindView(int position) {
            // getItem returns the outer adapter's item at this position.
            mTextView.setText(getItem(position));
        }
    }

}
