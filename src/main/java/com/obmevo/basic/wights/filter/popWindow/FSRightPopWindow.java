/*
 * Right-side filter panel listing groups of options, each group a grid of buttons. Taps in
 * FSRightAdapter change mItemBeanList directly. Reset puts every item back to its state when the
 * window was built; confirm sends one FSSelectBean per group to the listener and closes; closing
 * any other way restores the selection saved when the window was last shown.
 */
package com.obmevo.basic.wights.filter.popWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevo.basic.R;
import com.obmevo.basic.utils.JsonUtil;
import com.obmevo.basic.wights.filter.adapter.FSRightAdapter;
import com.obmevo.basic.wights.filter.bean.FSItemBean;
import com.obmevo.basic.wights.filter.bean.FSPopItemBean;
import com.obmevo.basic.wights.filter.bean.FSSelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 右侧PopWindow
 */
public class FSRightPopWindow extends FSBasePopWindow<FSPopItemBean> implements View.OnClickListener {
    private TextView mTvReset;
    private TextView mTvConfirm;

    private RecyclerView mRvContent;

    /**
     * Set by confirm and read when the exit animation ends, to keep or roll back the choices;
     * cleared on each show.
     */
    private boolean isConfirm;
    FSRightAdapter rightAdapter;


    public FSRightPopWindow(Context context, List<FSPopItemBean> filterRightBeanList) {
        super(context, K_DIRECTION_TYPE_RIGHT, filterRightBeanList);
    }

    /**
     * Runs from the super constructor. The copy comes from passing mItemBeanList through
     * JsonUtil.ObjectToJson and JsonToListObject; reset relies on it not sharing item objects with
     * the live list.
     */
    @Override
    protected List<FSPopItemBean> copyItemBeanList() {
        return JsonUtil.JsonToListObject(JsonUtil.ObjectToJson(mItemBeanList), FSPopItemBean.class);
    }

    @Override
    protected View getRootView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.basis_fs_pop_right, null, false);
        // Must be assigned here, because the base class wires mOutsideView to dismiss right after
        // this method returns.
        mOutsideView = view.findViewById(R.id.v_outside);
        mRvContent = view.findViewById(R.id.rv_content);
        mTvReset = view.findViewById(R.id.tv_reset);
        mTvConfirm = view.findViewById(R.id.tv_confirm);

        mTvReset.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        initRvView();
        return view;
    }

    public void initRvView() {
        mRvContent.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the live list itself, so taps change the very objects that reset,
        // confirm and dismissView read.
        rightAdapter = new FSRightAdapter(mItemBeanList);
        mRvContent.setAdapter(rightAdapter);
    }

    @Override
    public void onClick(View v) {
        // Reset copies selection index by index from mRawItemBeanList, so both lists must have the
        // same groups in the same order with the same item counts, or get throws.
        if (v.getId() == R.id.tv_reset) {
            //重置
            for (int i = 0; i < mItemBeanList.size(); i++) {
                FSPopItemBean rawPopItemBean = mRawItemBeanList.get(i);
                FSPopItemBean popItemBean = mItemBeanList.get(i);
                for (int itemIndex = 0; itemIndex < popItemBean.getItems().size(); itemIndex++) {
                    FSItemBean rawBean = rawPopItemBean.getItems().get(itemIndex);
                    FSItemBean fsItemBean = popItemBean.getItems().get(itemIndex);
                    fsItemBean.setSelect(rawBean.isSelect());
                }
            }
            // One full redraw after every item is set.
            rightAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_confirm) {
            //确定 => 回调数据 关闭
            List<FSSelectBean> result = new ArrayList<>();
            // For example, a group with code g whose items have codes a, b and c, with a and c
            // selected, gives code g and values [a, c]; a group with nothing selected is still
            // sent, with an empty list.
            for (int i = 0; i < mItemBeanList.size(); i++) {
                List<String> itemBeanList = new ArrayList<>();
                FSPopItemBean popItemBean = mItemBeanList.get(i);
                for (FSItemBean itemBean : popItemBean.getItems()) {
                    if (itemBean.isSelect()) {
                        itemBeanList.add(itemBean.getCode());
                    }
                }

                FSSelectBean selectBean = new FSSelectBean();
                selectBean.setCode(popItemBean.getCode());
                selectBean.setValues(itemBeanList);

                result.add(selectBean);
            }

            // The listener must be set by now; it is called before the window starts closing.
            mOnFSSelectListener.onSelectFilterClick(result);

            // Set before dismiss so dismissView, run when the exit animation ends, keeps these
            // choices.
            isConfirm = true;
            dismiss();
        }
    }

    /**
     * Runs at the start of each show: clears the confirm flag, saves the current selection as the
     * rollback point and redraws in case selection changed while hidden.
     */
    @Override
    protected void showView() {
        isConfirm = false;
        mOldItemBeanList = JsonUtil.JsonToListObject(JsonUtil.ObjectToJson(mItemBeanList), FSPopItemBean.class);
        rightAdapter.notifyDataSetChanged();
    }

    @Override
    protected void dismissView() {
        if (!isConfirm) {
            for (int i = 0; i < mItemBeanList.size(); i++) {
                FSPopItemBean oldItemBean = mOldItemBeanList.get(i);
                FSPopItemBean popItemBean = mItemBeanList.get(i);
                for (int itemIndex = 0; itemIndex < popItemBean.getItems().size(); itemIndex++) {
                    FSItemBean oldBean = oldItemBean.getItems().get(itemIndex);
                    FSItemBean itemBean = popItemBean.getItems().get(itemIndex);
                    itemBean.setSelect(oldBean.isSelect());
                }
            }
        }
    }
}
