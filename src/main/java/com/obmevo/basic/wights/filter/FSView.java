/*
 * A vertical bar made of two horizontal rows, each 40dp tall and hidden until its first cell is
 * added. putTopItem and putBottomItem build an FSItemView, wire its tap handling for radio
 * grouping and value reporting, and wire its popup listener to forward choices and then re-sync
 * every cell. Cells from both rows share one list in the order they were added, and getFSItemView
 * indexes that list.
 */
package com.obmevo.basic.wights.filter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obmevo.basic.utils.DisplayHelper;
import com.obmevo.basic.wights.filter.bean.FSSelectBean;
import com.obmevo.basic.wights.filter.bean.FSViewItemBean;
import com.obmevo.basic.wights.filter.bean.FSViewNoneItemBean;
import com.obmevo.basic.wights.filter.bean.FSViewRadioItemBean;
import com.obmevo.basic.wights.filter.bean.FSViewTwoItemBean;
import com.obmevo.basic.wights.filter.popWindow.FSBasePopWindow;

import java.util.ArrayList;
import java.util.List;

public class FSView extends LinearLayout {

    private Context mContext;

    /**
     * Row tags, stored on each cell through setPosition and read back to pick the popup anchor.
     */
    private static final int K_TOP = 1;
    private static final int K_Bottom = 2;

    private LinearLayout mTopView;
    private LinearLayout mBottomView;
    private OnFSSelectListener mOnFSSelectListener;

    private List<FSItemView> itemViews = new ArrayList<>();

    public void setOnSelectClickListener(OnFSSelectListener fs){
        mOnFSSelectListener = fs;
    }

    public FSView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FSView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle){
        mContext = context;

        this.setOrientation(LinearLayout.VERTICAL);

        mTopView = new LinearLayout(mContext);
        mTopView.setOrientation(LinearLayout.HORIZONTAL);
        mTopView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayHelper.dpToPx(40)));
        // The row takes no space until putItemView adds a cell and makes it visible.
        mTopView.setVisibility(GONE);
        addView(mTopView);

        mBottomView = new LinearLayout(mContext);
        mBottomView.setOrientation(LinearLayout.HORIZONTAL);
        mBottomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayHelper.dpToPx(40)));
        mBottomView.setVisibility(GONE);
        addView(mBottomView);
    }

    public FSItemView putTopItem(FSViewItemBean bean){
        return putItemView(bean, K_TOP);
    }

    public FSItemView putBottomItem(FSViewItemBean bean){
        return putItemView(bean, K_Bottom);
    }

    /**
     * The position is the index in order of addition across both rows, not a row constant; an
     * out-of-range index throws IndexOutOfBoundsException.
     */
    public FSItemView getFSItemView(int position) {
        return itemViews.get(position);
    }

    private FSItemView putItemView(FSViewItemBean bean, int position){
        FSItemView fsItem = new FSItemView(mContext, bean);
        fsItem.setOnFSItemClickListener(new FSItemView.OnFSItemClickListener() {
            @Override
            public void onItemClick(FSItemView item) {
                // Every bean that reaches onItemClick (styles 0 and 2) must be an
                // FSViewRadioItemBean, or this cast fails. The loop includes the tapped cell,
                // which uncheckOtherRadio skips by comparing bean identity.
                if (((FSViewRadioItemBean) item.getFSItem()).isRadio()) {
                    for (FSItemView itemView : itemViews) {
                        itemView.uncheckOtherRadio(item.getFSItem());
                    }
                }
                if (mOnFSSelectListener != null) {
                    // The value follows the new state and stays null when the tap deselected.
                    // Example: a style 2 cell tapped from NONE moves to UP and reports getUpValue;
                    // the next tap gives DOWN and getDownValue; a third tap on a non-radio cell
                    // returns it to NONE and reports null.
                    String value = null;
                    if (item.getSelectStatus() == FSItemView.K_SELECT_STATUS_NONE_SELECT) {
                        FSViewNoneItemBean bean = (FSViewNoneItemBean) item.getFSItem();
                        value = bean.getValue();
                    }else if (item.getSelectStatus() == FSItemView.K_SELECT_STATUS_TWO_UP) {
                        FSViewTwoItemBean bean = (FSViewTwoItemBean) item.getFSItem();
                        value = bean.getUpValue();
                    }else if (item.getSelectStatus() == FSItemView.K_SELECT_STATUS_TWO_DOWN) {
                        FSViewTwoItemBean bean = (FSViewTwoItemBean) item.getFSItem();
                        value = bean.getDownValue();
                    }
                    mOnFSSelectListener.onSelectClick(item.getFSItem().getCode(),value);
                }
            }

            @Override
            public void onPopView(FSItemView item) {
                // The filter panel is anchored to the window's decor view, so mContext must be an
                // Activity; other popups drop below their own row.
                if (item.getFSItem().getStyle() == 3) {
                    FSBasePopWindow pop = item.getPopWindow();
                    // The popup is shown only if it is not already visible.
                    if(!pop.isShowing()){
                        pop.showAsDropDown(((Activity)mContext).getWindow().getDecorView());
                    }
                } else {
                    FSBasePopWindow pop = item.getPopWindow();
                    if(!pop.isShowing()){
                        if (item.getPosition() == K_TOP) {
                            pop.showAsDropDown(mTopView);
                        } else {
                            pop.showAsDropDown(mBottomView);
                        }
                    }
                }
            }

        });

        // Popup choices go to the outer listener, which must be set, and then every style 0 cell
        // re-reads its bean's select flag.
        fsItem.setOnFSSelectListener(new OnFSSelectListener() {
            @Override
            public void onSelectClick(String code,String value) {
                mOnFSSelectListener.onSelectClick(code, value);
                updateItemViewStatus();
            }

            @Override
            public void onSelectMultipleClick(FSSelectBean select) {
                mOnFSSelectListener.onSelectMultipleClick(select);
                updateItemViewStatus();
            }

            @Override
            public void onSelectFilterClick(List<FSSelectBean> list) {
                mOnFSSelectListener.onSelectFilterClick(list);
                updateItemViewStatus();
            }
        });
        fsItem.setPosition(position);

        // The cell joins the shared list before it is placed in its row, so radio grouping and
        // re-syncing cover both rows.
        itemViews.add(fsItem);
        if (position == K_TOP) {
            mTopView.addView(fsItem);
            mTopView.setVisibility(VISIBLE);
        } else {
            mBottomView.addView(fsItem);
            mBottomView.setVisibility(VISIBLE);
        }

        return fsItem;
    }

    public void updateItemViewStatus() {
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).updateSelect();
        }
    }

}
