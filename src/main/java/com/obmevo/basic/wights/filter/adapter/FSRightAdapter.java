/*
 * Lists the filter groups of the right panel, each as a title over a three-column grid of option
 * buttons drawn by FSRightBtnAdapter. A tap changes selection inside that group's own items list,
 * the same list the grid shows, so the change is seen by whoever holds the group objects.
 */
package com.obmevo.basic.wights.filter.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.basic.R;
import com.obmevo.basic.wights.filter.bean.FSItemBean;
import com.obmevo.basic.wights.filter.bean.FSPopItemBean;
import com.obmevo.basic.wights.filter.utils.ItemUtils;

import java.util.List;

public class FSRightAdapter extends BaseQuickAdapter<FSPopItemBean, BaseViewHolder> {

    public FSRightAdapter(List<FSPopItemBean> list) {
        super(R.layout.basis_fs_pop_item_right, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, FSPopItemBean popFilterItemBean) {
        holder.setText(R.id.tv_title, popFilterItemBean.getName());
        RecyclerView rvFilter = holder.getView(R.id.rv_filter);
        // A new layout manager and inner adapter are made on every bind, so a recycled row never
        // keeps the previous group's grid or listener.
        rvFilter.setLayoutManager(new GridLayoutManager(getContext(), 3));
        FSRightBtnAdapter rightAdapter = new FSRightBtnAdapter(popFilterItemBean.getItems());
        rightAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Single-choice groups pass the tapped position to ItemUtils.updateSelectIndex and
                // redraw the whole grid, since more than one button may change.
                if (popFilterItemBean.isRadio()) {
                    ItemUtils.updateSelectIndex(popFilterItemBean.getItems(), position);
                    rightAdapter.notifyDataSetChanged();
                } else {
                    // Multi-choice groups flip only the tapped item and redraw only that cell.
                    FSItemBean itemBean = popFilterItemBean.getItems().get(position);
                    itemBean.setSelect(!itemBean.isSelect());
                    rightAdapter.notifyItemChanged(position);
                }
            }
        });
        rvFilter.setAdapter(rightAdapter);
    }
}
