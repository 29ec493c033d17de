/*
 * Shows a list of strings, one per row in item_mnemonic_words_search_layout, with each string
 * written into the row's tv_result text.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseRecyclerViewAdapter;
import com.hjq.base.BaseViewHolder;
import com.obmevo.wallet.R;

import java.util.List;

public class MnemonicWordsSearchAdapter extends BaseRecyclerViewAdapter<String> {


    public MnemonicWordsSearchAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_mnemonic_words_search_layout;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(BaseViewHolder viewHolder, int position, String itemBean) {
        // The cast holds because createViewHolder builds only this ViewHolder type.
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tv_result.setText(itemBean);
    }


    static class ViewHolder extends BaseViewHolder {
        final TextView tv_result;

        public ViewHolder(View view) {
            super(view);
            // tv_result must exist in the item layout, or setText in bindView throws a
            // NullPointerException.
            tv_result = view.findViewById(R.id.tv_result);
        }
    }
}
