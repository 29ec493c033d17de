/*
 * Draws one row of a top drop-down list: the item's name, in the main color with a check icon when
 * selected, and black with no icon otherwise.
 */
package com.obmevo.basic.wights.filter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.basic.R;
import com.obmevo.basic.wights.filter.bean.FSItemBean;

import java.util.List;

public class FSTopAdapter extends BaseQuickAdapter<FSItemBean, BaseViewHolder> {
    public FSTopAdapter(List<FSItemBean> list) {
        super(R.layout.basis_fs_pop_item_top, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, FSItemBean bean) {
        holder.setText(R.id.tv_title, bean.getName());
        if (bean.isSelect()) {
            holder.setTextColor(R.id.tv_title, getContext().getColor(R.color.colorMain));
            holder.setImageDrawable(R.id.iv_select, getContext().getDrawable(R.mipmap.ic_check));
        } else {
            holder.setTextColor(R.id.tv_title, getContext().getColor(R.color.black));
            // Clearing the icon with null keeps a recycled row from showing a previous check.
            holder.setImageDrawable(R.id.iv_select, null);
        }
    }
}
