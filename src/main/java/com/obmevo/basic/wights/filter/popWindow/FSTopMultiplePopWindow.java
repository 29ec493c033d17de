/*
 * A drop-down multiple-choice list whose beans in mItemBeanList are shared with the adapter and
 * edited in place. Taps flip each bean's isSelect flag. showView snapshots the current flags into
 * mOldItemBeanList through a JSON deep copy, and dismissView writes that snapshot back unless
 * Confirm set isConfirm first. Reset instead copies flags from mRawItemBeanList, position by
 * position.
 */
package com.obmevo.basic.wights.filter.popWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obmevo.basic.R;
import com.obmevo.basic.utils.JsonUtil;
import com.obmevo.basic.wights.filter.adapter.FSTopAdapter;
import com.obmevo.basic.wights.filter.bean.FSItemBean;
import com.obmevo.basic.wights.filter.bean.FSSelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 顶部多选PopWindow: a list dropping down under the filter bar where each tap toggles a
 * choice. Confirm reports the selected codes through onSelectMultipleClick and closes; Reset goes
 * back to the selection at construction; closing any other way restores the selection at open.
 */
public class FSTopMultiplePopWindow extends FSBasePopWindow<FSItemBean> implements View.OnClickListener {

    private RecyclerView mRvContent;
    private TextView mTvReset;
    private TextView mTvConfirm;
    private FSTopAdapter mTopAdapter;

    private boolean isConfirm;

    public FSTopMultiplePopWindow(Context context, List<FSItemBean> itemBeanList) {
        super(context, K_DIRECTION_TYPE_TOP, itemBeanList);
    }

    @Override
    protected List<FSItemBean> copyItemBeanList() {
        // The Gson round-trip builds new bean objects, so later toggles on mItemBeanList leave the
        // copy unchanged.
        return JsonUtil.JsonToListObject(JsonUtil.ObjectToJson(mItemBeanList), FSItemBean.class);
    }

    @Override
    protected View getRootView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.h10_fs_pop_top_multiple, null, false);
        mOutsideView = view.findViewById(R.id.v_outside);
        mRvContent = view.findViewById(R.id.rv_content);
        mTvReset = view.findViewById(R.id.tv_reset);
        mTvConfirm = view.findViewById(R.id.tv_confirm);

        mTvReset.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        mRvContent.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter holds the same list, so flag changes made here appear after a notify call.
        mTopAdapter = new FSTopAdapter(mItemBeanList);
        mTopAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                FSItemBean itemBean = mItemBeanList.get(position);
                // The toggle edits the live bean at once; only dismissView can undo it.
                itemBean.setSelect(!itemBean.isSelect());
                mTopAdapter.notifyItemChanged(position);
            }
        });
        mRvContent.setAdapter(mTopAdapter);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reset) {
            //重置
            for (int i = 0; i < mItemBeanList.size() && i < mRawItemBeanList.size(); i++) {
                mItemBeanList.get(i).setSelect(mRawItemBeanList.get(i).isSelect());
            }
            mTopAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_confirm) {
            //确定 => 回调数据 关闭
            List<String> values = new ArrayList<>();
            // Codes follow list order: if items coded "1" and "3" are selected, values is
            // ["1","3"]. With none selected it is an empty list, not null.
            for (FSItemBean itemBean : mItemBeanList) {
                if (itemBean.isSelect()) {
                    values.add(itemBean.getCode());
                }
            }
            // The owning FSItemView puts its own code on the bean before passing it on.
            FSSelectBean selectBean = new FSSelectBean();
            selectBean.setValues(values);
            if (mOnFSSelectListener != null) {
                mOnFSSelectListener.onSelectMultipleClick(selectBean);
            }
            // The flag must be set before dismiss() so that dismissView keeps the confirmed
            // selection.
            isConfirm = true;
            dismiss();
        }
    }

    @Override
    protected void showView() {
        // Each opening clears the confirm flag and takes a fresh snapshot for a later cancel.
        isConfirm = false;
        mOldItemBeanList = copyItemBeanList();
        mTopAdapter.notifyDataSetChanged();
    }

    @Override
    protected void dismissView() {
        // When the window closes without Confirm, the flags from opening are copied back; with no
        // snapshot, nothing changes.
        if (!isConfirm && mOldItemBeanList != null) {
            for (int i = 0; i < mItemBeanList.size() && i < mOldItemBeanList.size(); i++) {
                mItemBeanList.get(i).setSelect(mOldItemBeanList.get(i).isSelect());
            }
        }
    }
}
