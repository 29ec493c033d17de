/*
 * Lists address strings but reports only count rows, whatever the size of the list, so callers
 * choose how many show. The fifth row, at position 4, is drawn as "..." with its copy icon hidden.
 */
package com.obmevo.wallet.modleNew.tokenDetails;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;

import java.util.List;

public class TransferAdressAdapter extends HasEmptyViewAdapter<String, BaseViewHolder> {

    /**
     * Starts at 1, so a new list shows only the first address.
     */
    private int count = 1;

    public TransferAdressAdapter(List<String> data) {
        super(R.layout.trans_item, data);
    }

    /**
     * Rows are read with getItem(position), so count must not exceed the size of the list.
     */
    @Override
    public int getItemCount() {
        return count;
    }

    public void setCount(int count){
        this.count = count;
    }

    /**
     * Left empty because onBindViewHolder below sets the row text and the copy icon itself.
     */
    @Override
    protected void convert(BaseViewHolder holder, String item) {
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Position 4 is the last row the activity ever shows, so it stands for the remaining
        // addresses.
        if (position == 4){
            holder.setVisible(R.id.copy, false);
            holder.setText(R.id.address, "...");
        }else {
            holder.setVisible(R.id.copy, true);
            holder.setText(R.id.address, getItem(position));
        }

    }
}
