/*
 * Maps each NetTypeData to one of two row layouts by the item type it reports: 0 gives a plain
 * network row and 1 gives a row with a title.
 */
package com.obmevo.wallet.ui.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.NetTypeData;

import java.util.List;

public class NetMultipleTypeAdapter extends BaseMultiItemQuickAdapter<NetTypeData, BaseViewHolder> {

    public NetMultipleTypeAdapter(List<NetTypeData> data) {
        super(data);
        // The key is the value each item reports as its type, so item types must be 0 or 1 to have
        // a layout registered here.
        addItemType(0, R.layout.item_select_net_normal_layout);
        addItemType(1, R.layout.item_select_net_with_title_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, NetTypeData item) {

    }
}
