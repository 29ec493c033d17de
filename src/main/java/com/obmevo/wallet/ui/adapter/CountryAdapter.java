/*
 * Shows sorted country entries with name and code. The index heading appears only on the first row
 * of each run of equal index values.
 */
package com.obmevo.wallet.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.CountrySortData;

import java.util.List;

public class CountryAdapter extends BaseQuickAdapter<CountrySortData, BaseViewHolder> {
    public CountryAdapter(List<CountrySortData> dataList, int itemLayout) {
        super(itemLayout, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountrySortData item) {
        // For example, with indices A, A, B the heading shows on rows 0 and 2, and row 1 hides it
        // because the row above has the same index. This depends on the list being sorted by
        // index.
        int position = getItemPosition(item);
        if (0 != position && getData().get(position - 1).getIndex().equals(item.getIndex())) {
            helper.setGone(R.id.tv_index, true);
        } else {
            helper.setGone(R.id.tv_index, false);
            helper.setText(R.id.tv_index, item.getIndex());
        }
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_code, item.getCode());
    }
}
