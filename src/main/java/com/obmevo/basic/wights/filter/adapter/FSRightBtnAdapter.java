/*
 * Draws one option button in a group's grid, with its text color and background chosen by whether
 * its item is selected.
 */
package com.obmevo.basic.wights.filter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.basic.R;
import com.obmevo.basic.wights.filter.bean.FSItemBean;

import java.util.List;

public class FSRightBtnAdapter extends BaseQuickAdapter<FSItemBean, BaseViewHolder> {
    public FSRightBtnAdapter(List<FSItemBean> list) {
        super(R.layout.basis_fs_pop_item_btn, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, FSItemBean bean) {
        holder.setText(R.id.tv_title, bean.getName());
        // Both branches set color and background, so a recycled cell never shows the state of the
        // item it held before.
        if (bean.isSelect()) {
            holder.setTextColor(R.id.tv_title, getContext().getColor(R.color.colorMain));
            holder.setBackgroundResource(R.id.tv_title, R.drawable.basis_sharp_round_right_select);
        } else {
            holder.setTextColor(R.id.tv_title, getContext().getColor(R.color.black));
            holder.setBackgroundResource(R.id.tv_title, R.drawable.basis_sharp_round_right_default);
        }
    }
}
