package com.obmevo.basic.wights.filter.popWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obmevo.basic.R;
import com.obmevo.basic.utils.JsonUtil;
import com.obmevo.basic.wights.filter.adapter.FSTopAdapter;
import com.obmevo.basic.wights.filter.bean.FSItemBean;
import com.obmevo.basic.wights.filter.utils.ItemUtils;

import java.util.List;

/**
 * @Describe 顶部单选PopWindow: a list dropping down under the filter bar. A tap selects that
 * choice (and clears the others), reports its code through onSelectClick and closes the window.
 */
public class FSTopSinglePopWindow extends FSBasePopWindow<FSItemBean> {

    private RecyclerView mRvContent;
    private FSTopAdapter mTopAdapter;

    public FSTopSinglePopWindow(Context context, List<FSItemBean> itemBeanList) {
        super(context, K_DIRECTION_TYPE_TOP, itemBeanList);
    }

    @Override
    protected List<FSItemBean> copyItemBeanList() {
        // A JSON round-trip gives a deep copy, so later selection changes never reach the copy.
        return JsonUtil.JsonToListObject(JsonUtil.ObjectToJson(mItemBeanList), FSItemBean.class);
    }

    @Override
    protected View getRootView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.h10_fs_pop_top, null, false);
        mOutsideView = view.findViewById(R.id.v_outside);
        mRvContent = view.findViewById(R.id.rv_content);
        mRvContent.setLayoutManager(new LinearLayoutManager(mContext));
        mTopAdapter = new FSTopAdapter(mItemBeanList);
        mTopAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ItemUtils.updateSelectIndex(mItemBeanList, position);
                mTopAdapter.notifyDataSetChanged();
                // The owning FSItemView replaces the code with its own; the value is the chosen
                // item's code.
                if (mOnFSSelectListener != null) {
                    FSItemBean bean = mItemBeanList.get(position);
                    mOnFSSelectListener.onSelectClick(bean.getCode(), bean.getCode());
                }
                dismiss();
            }
        });
        mRvContent.setAdapter(mTopAdapter);
        return view;
    }

    @Override
    protected void showView() {
        mTopAdapter.notifyDataSetChanged();
    }

    @Override
    protected void dismissView() {
        // A choice is applied at once when tapped, so closing keeps whatever is selected.
    }
}
