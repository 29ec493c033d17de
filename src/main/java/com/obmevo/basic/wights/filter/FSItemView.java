/*
 * A single tappable filter cell: a horizontal LinearLayout holding one TextView whose arrow,
 * background and text colour follow the integer state in selectStatus. The constructor picks the
 * starting state from the bean's style and, for styles 1 and 3, builds a popup over the bean's
 * item list. Each tap first advances the state in updateStatus and repaints through updateStyle,
 * then reports to the OnFSItemClickListener, which either opens the popup or handles a plain
 * toggle. When the popup closes it calls uncheck, and popup selections are relabelled with this
 * cell's code before they are forwarded to the OnFSSelectListener.
 */
package com.obmevo.basic.wights.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obmevo.basic.R;
import com.obmevo.basic.utils.DisplayHelper;
import com.obmevo.basic.wights.filter.bean.FSSelectBean;
import com.obmevo.basic.wights.filter.bean.FSViewFilterItemBean;
import com.obmevo.basic.wights.filter.bean.FSViewItemBean;
import com.obmevo.basic.wights.filter.bean.FSViewNoneItemBean;
import com.obmevo.basic.wights.filter.bean.FSViewOneItemBean;
import com.obmevo.basic.wights.filter.bean.FSViewTwoItemBean;
import com.obmevo.basic.wights.filter.popWindow.FSBasePopWindow;
import com.obmevo.basic.wights.filter.popWindow.FSRightPopWindow;
import com.obmevo.basic.wights.filter.popWindow.FSTopMultiplePopWindow;
import com.obmevo.basic.wights.filter.popWindow.FSTopSinglePopWindow;

import java.util.List;

public class FSItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Status codes are grouped by style: the 1000s are style 0 toggles, the 2000s style 1 popup
     * lists, the 3000s style 2 up/down cycles, and 4000 the style 3 filter panel. updateStatus and
     * uncheck only move a cell within its own group.
     */
    public static final int K_SELECT_STATUS_NONE_UNSELECT = 1000;
    public static final int K_SELECT_STATUS_NONE_SELECT = 1001;
    public static final int K_SELECT_STATUS_ONE_NONE = 2000;
    public static final int K_SELECT_STATUS_ONE_POP = 2001;
    public static final int K_SELECT_STATUS_TWO_NONE = 3001;
    public static final int K_SELECT_STATUS_TWO_UP = 3002;
    public static final int K_SELECT_STATUS_TWO_DOWN = 3003;
    public static final int K_SELECT_STATUS_FILTER_NONE = 4000;

    /**
     * The bean is shared with FSView, which reads it back through getFSItem, and this class
     * changes its select flag through setSelect.
     */
    private FSViewItemBean mFSItem;

    private Context mContext;
    /**
     * Holds one of the K_SELECT_STATUS constants and drives updateStyle; it stays 0 when the style
     * matches no case in init.
     */
    private int selectStatus;

    private TextView mTvContent;

    /**
     * Stays null for styles 0 and 2; FSView only dereferences it from onPopView, which is reached
     * only for styles 1 and 3.
     */
    private FSBasePopWindow mFSBasePopWindow;

    /**
     * Holds the row constant that FSView passes in (its K_TOP or K_Bottom), not an index; FSView
     * compares it to choose the popup anchor.
     */
    private int position;

    private OnFSSelectListener mOnFSSelectListener;

    private OnFSItemClickListener mFSItemClickListener;


    public FSViewItemBean getFSItem() {
        return mFSItem;
    }

    public FSBasePopWindow getPopWindow() {
        return mFSBasePopWindow;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setOnFSItemClickListener(OnFSItemClickListener mFSItemClickListener){
        this.mFSItemClickListener = mFSItemClickListener;
    }

    public void setOnFSSelectListener(OnFSSelectListener mOnFSSelectListener){
        this.mOnFSSelectListener = mOnFSSelectListener;
    }

    public FSItemView(Context context, FSViewItemBean item) {
        super(context);
        init(context, item);
    }

    private void init(Context context, FSViewItemBean item) {
        mContext = context;
        mFSItem = item;
        // A style outside 0 to 3 leaves selectStatus at 0 and no popup, so updateStyle matches no
        // case and shows plain black text with no drawables.
        switch (item.getStyle()) {
            case 0: {
                if (mFSItem.isSelect()) {
                    selectStatus = K_SELECT_STATUS_NONE_SELECT;
                } else {
                    selectStatus = K_SELECT_STATUS_NONE_UNSELECT;
                }
            }
            break;
            case 1: {
                selectStatus = K_SELECT_STATUS_ONE_NONE;
                // Style 1 beans must be FSViewOneItemBean, or this cast throws ClassCastException.
                FSViewOneItemBean bean = (FSViewOneItemBean) mFSItem;
                // The same item list backs either a single-choice or a multiple-choice top popup,
                // depending on isPopRadio.
                if (bean.isPopRadio()) {
                    mFSBasePopWindow = new FSTopSinglePopWindow(mContext, bean.getItemBeanList());
                } else {
                    mFSBasePopWindow = new FSTopMultiplePopWindow(mContext, bean.getItemBeanList());
                }
            }
            break;
            case 2: {
                selectStatus = K_SELECT_STATUS_TWO_NONE;
            }
            break;
            case 3: {
                selectStatus = K_SELECT_STATUS_FILTER_NONE;
                FSViewFilterItemBean bean = (FSViewFilterItemBean) mFSItem;
                mFSBasePopWindow = new FSRightPopWindow(mContext, bean.getItemBeanList());
            }
            break;
        }

        // Listeners are wired only when a popup exists, that is, for styles 1 and 3.
        if (mFSBasePopWindow != null) {
            mFSBasePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Closing the popup by any path returns the cell to its idle look, for example
                    // ONE_POP back to ONE_NONE with the down arrow; FILTER_NONE has no case in
                    // uncheck and is only repainted.
                    uncheck();
                }
            });

            mFSBasePopWindow.setOnFSSelectListener(new OnFSSelectListener() {
                @Override
                public void onSelectClick(String code,String value) {
                    // The popup's own code argument is dropped and replaced by this cell's code,
                    // so listeners learn which cell the value came from. The select listener must
                    // be set before the popup can report a choice, because it is called without a
                    // null check.
                    mOnFSSelectListener.onSelectClick(mFSItem.getCode(),value);
                }

                @Override
                public void onSelectMultipleClick(FSSelectBean select) {
                    // The code is written into the selection object itself before it is passed on.
                    select.setCode(mFSItem.getCode());
                    mOnFSSelectListener.onSelectMultipleClick(select);
                }

                @Override
                public void onSelectFilterClick(List<FSSelectBean> list) {
                    mOnFSSelectListener.onSelectFilterClick(list);
                }
            });
        }

        // A weight of 1.0 makes the cells in one horizontal row share its width evenly.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
        this.setLayoutParams(layoutParams);
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.HORIZONTAL);

        mTvContent = new TextView(mContext);
        mTvContent.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTvContent.setCompoundDrawablePadding(DisplayHelper.dpToPx(2));
        mTvContent.setGravity(Gravity.CENTER);
        mTvContent.setText(item.getName());
        mTvContent.setTextSize(16);
        // Long names stay on one line and are cut in the middle.
        mTvContent.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mTvContent.setSingleLine(true);
        mTvContent.setPadding(DisplayHelper.dpToPx(8), DisplayHelper.dpToPx(2), DisplayHelper.dpToPx(8), DisplayHelper.dpToPx(2));
        // The style is applied before the TextView is added, so the first frame already shows the
        // starting state.
        updateStyle();
        this.addView(mTvContent);

        // Only the TextView receives taps; padding around it in the cell does not.
        mTvContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The state is advanced before the callback, so the listener's getSelectStatus call
        // already sees the new state.
        updateStatus();
        if (mFSItemClickListener != null) {
            // Styles 1 and 3 open a popup; styles 0, 2 and any other value go to onItemClick.
            if (mFSItem.getStyle() == 1 || mFSItem.getStyle() == 3) {
                mFSItemClickListener.onPopView(this);
            } else {
                mFSItemClickListener.onItemClick(this);
            }
        }
    }

    /**
     * Re-syncs a style 0 cell with the select flag of its bean's inner item bean, and repaints
     * only when the flag changed; cells of other styles are left alone.
     */
    public void updateSelect() {
        if (mFSItem.getStyle() == 0) {
            FSViewNoneItemBean bean = (FSViewNoneItemBean)mFSItem;
            boolean select = bean.getItemBean().isSelect();
            if (mFSItem.isSelect() != select) {
                mFSItem.setSelect(select);
                if (mFSItem.isSelect()) {
                    selectStatus = K_SELECT_STATUS_NONE_SELECT;
                } else {
                    selectStatus = K_SELECT_STATUS_NONE_UNSELECT;
                }
                updateStyle();
            }
        }
    }

    /**
     * Transition table for one tap. Style 0 toggles, except that a selected radio stays selected.
     * Style 1 flips between closed and open. Style 2 cycles NONE, UP, DOWN, then back to NONE, but
     * a radio cycles DOWN back to UP, so tapping never returns it to NONE. FILTER_NONE has no case
     * and stays as it is.
     */
    private void updateStatus() {
        switch (selectStatus) {
            case K_SELECT_STATUS_NONE_UNSELECT: {
                selectStatus = K_SELECT_STATUS_NONE_SELECT;
                mFSItem.setSelect(true);
            }
            break;
            case K_SELECT_STATUS_NONE_SELECT: {
                FSViewNoneItemBean bean = (FSViewNoneItemBean) mFSItem;
                if (bean.isRadio()) {
                    // a selected radio item stays selected when clicked again
                } else {
                    selectStatus = K_SELECT_STATUS_NONE_UNSELECT;
                    mFSItem.setSelect(false);
                }
            }
            break;
            case K_SELECT_STATUS_ONE_NONE: {
                selectStatus = K_SELECT_STATUS_ONE_POP;
            }
            break;
            case K_SELECT_STATUS_ONE_POP: {
                selectStatus = K_SELECT_STATUS_ONE_NONE;
            }
            break;
            case K_SELECT_STATUS_TWO_NONE: {
                selectStatus = K_SELECT_STATUS_TWO_UP;
            }
            break;
            case K_SELECT_STATUS_TWO_UP: {
                selectStatus = K_SELECT_STATUS_TWO_DOWN;
            }
            break;
            case K_SELECT_STATUS_TWO_DOWN: {
                FSViewTwoItemBean bean = (FSViewTwoItemBean) mFSItem;
                if (bean.isRadio()) {
                    selectStatus = K_SELECT_STATUS_TWO_UP;
                } else {
                    selectStatus = K_SELECT_STATUS_TWO_NONE;
                }
            }
            break;
        }
        updateStyle();
    }

    /**
     * Maps the current state to a right-side arrow, an optional background and a text colour. The
     * background is set only when viewStyle is 1; otherwise null is passed, which clears any
     * earlier background. The left drawable is always null.
     */
    private void updateStyle() {
        Drawable rightDrawable = null;
        Drawable leftDrawable = null;
        Drawable backgroundDrawable = null;
        // A colour resource id, resolved to an actual colour only in the final setTextColor call.
        int textColor = R.color.black;
        switch (selectStatus) {
            case K_SELECT_STATUS_NONE_UNSELECT: {
                rightDrawable = null;
                leftDrawable = null;
                if (mFSItem.getViewStyle() == 1) {
                    backgroundDrawable = getResources().getDrawable(R.drawable.basis_sharp_round_filter_default, null);
                }
                textColor = R.color.black;
            }
            break;
            case K_SELECT_STATUS_NONE_SELECT: {
                rightDrawable = null;
                leftDrawable = null;
                if (mFSItem.getViewStyle() == 1) {
                    backgroundDrawable = getResources().getDrawable(R.drawable.basis_sharp_round_filter_select, null);
                }
                textColor = R.color.colorMain;
            }
            break;
            case K_SELECT_STATUS_ONE_NONE: {
                rightDrawable = getResources().getDrawable(R.mipmap.ic_fs_arrow_down, null);
                // Bounds must be set by hand, because setCompoundDrawables draws nothing without
                // them; the drawable's minimum size is used.
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                if (mFSItem.getViewStyle() == 1) {
                    backgroundDrawable = getResources().getDrawable(R.drawable.basis_sharp_round_filter_default, null);
                }
                textColor = R.color.black;
            }
            break;
            case K_SELECT_STATUS_ONE_POP: {
                rightDrawable = getResources().getDrawable(R.mipmap.ic_fs_arrow_up, null);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                if (mFSItem.getViewStyle() == 1) {
                    backgroundDrawable = getResources().getDrawable(R.drawable.basis_sharp_round_filter_select, null);
                }
                textColor = R.color.colorMain;
            }
            break;
            case K_SELECT_STATUS_TWO_NONE: {
                rightDrawable = getResources().getDrawable(R.mipmap.ic_arrow_two_default, null);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                if (mFSItem.getViewStyle() == 1) {
                    backgroundDrawable = getResources().getDrawable(R.drawable.basis_sharp_round_filter_default, null);
                }
                textColor = R.color.black;
            }
            break;
            case K_SELECT_STATUS_TWO_UP: {
                rightDrawable = getResources().getDrawable(R.mipmap.ic_arrow_two_up, null);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                if (mFSItem.getViewStyle() == 1) {
                    backgroundDrawable = getResources().getDrawable(R.drawable.basis_sharp_round_filter_select, null);
                }
                textColor = R.color.colorMain;
            }
            break;
            case K_SELECT_STATUS_TWO_DOWN: {
                rightDrawable = getResources().getDrawable(R.mipmap.ic_arrow_two_down, null);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                if (mFSItem.getViewStyle() == 1) {
                    backgroundDrawable = getResources().getDrawable(R.drawable.basis_sharp_round_filter_select, null);
                }
                textColor = R.color.colorMain;
            }
            break;
            case K_SELECT_STATUS_FILTER_NONE: {
                rightDrawable = getResources().getDrawable(R.mipmap.ic_filter, null);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                if (mFSItem.getViewStyle() == 1) {
                    backgroundDrawable = getResources().getDrawable(R.drawable.basis_sharp_round_filter_default, null);
                }
                textColor = R.color.black;
            }
            break;
        }

        mTvContent.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
        mTvContent.setBackground(backgroundDrawable);
        mTvContent.setTextColor(getResources().getColor(textColor, null));
    }

    /**
     * Called on every cell after a radio tap. This cell is cleared only if it is a style 0 or 2
     * radio, holds a different bean object than the tapped one, and has an equal code, so radio
     * cells that share a code form one group. Example: cells A and B both carry code X; tapping A
     * leaves A selected and unchecks B.
     */
    public void uncheckOtherRadio(FSViewItemBean other) {
        boolean isRadio = false;
        if (mFSItem.getStyle() == 0) {
            FSViewNoneItemBean bean = (FSViewNoneItemBean) mFSItem;
            isRadio = bean.isRadio();
        } else if (mFSItem.getStyle() == 2) {
            FSViewTwoItemBean bean = (FSViewTwoItemBean) mFSItem;
            isRadio = bean.isRadio();
        }
        if (other != mFSItem && isRadio) {
            if (mFSItem.getCode().equals(other.getCode())) {
                uncheck();
            }
        }
    }

    /**
     * Collapses any state to the idle state of its group, and for style 0 also clears the bean's
     * select flag. FILTER_NONE and unknown states keep their value and are only repainted.
     */
    public void uncheck() {
        switch (selectStatus) {
            case K_SELECT_STATUS_NONE_UNSELECT:
            case K_SELECT_STATUS_NONE_SELECT: {
                selectStatus = K_SELECT_STATUS_NONE_UNSELECT;
                mFSItem.setSelect(false);
            }
            break;
            case K_SELECT_STATUS_ONE_NONE:
            case K_SELECT_STATUS_ONE_POP: {
                selectStatus = K_SELECT_STATUS_ONE_NONE;
            }
            break;
            case K_SELECT_STATUS_TWO_NONE:
            case K_SELECT_STATUS_TWO_UP:
            case K_SELECT_STATUS_TWO_DOWN: {
                selectStatus = K_SELECT_STATUS_TWO_NONE;
            }
            break;
        }
        updateStyle();
    }

    /**
     * Both callbacks run after the tap has already changed the state; onPopView is used for styles
     * 1 and 3, and onItemClick for all others.
     */
    public interface OnFSItemClickListener{
        void onItemClick(FSItemView item);
        void onPopView(FSItemView item);
    }
}
