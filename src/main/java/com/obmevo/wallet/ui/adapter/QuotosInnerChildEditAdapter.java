/*
 * Editable list of collected coins, each row with a checkbox, a drag handle and a pin-to-top
 * button. Pressing the drag handle starts a drag through the OnStartDragListener. Moves and swipes
 * come back through onItemMove and onItemDismiss, which change the backing list in place.
 * Selection is kept both in each item's checked flag and in checkedList, and setData and init
 * update the two together. Pinning a row moves it to the top, clears all selection and posts a
 * SelectEvent on the given EventBus.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseRecyclerViewAdapter;
import com.hjq.base.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.event.SelectEvent;
import com.obmevo.wallet.finger.inter.ItemTouchHelperAdapter;
import com.obmevo.wallet.finger.inter.OnStartDragListener;
import com.obmevo.wallet.http.model.CollectionListData;
import com.obmevo.wallet.utils.CovertUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class QuotosInnerChildEditAdapter extends BaseRecyclerViewAdapter<CollectionListData> implements ItemTouchHelperAdapter {
    /**
     * Receives the holder whose handle was pressed, so it can start dragging that row.
     */
    private final OnStartDragListener mDragStartListener;
    private final Set<CollectionListData> checkedList = new HashSet<>();
    private EventBus eventBus;

    public QuotosInnerChildEditAdapter(Context context, List<CollectionListData> list, OnStartDragListener dragStartListener, EventBus eventBus) {
        super(context, list);
        mDragStartListener = dragStartListener;
        this.eventBus = eventBus;
        // Registers both buttons for the base adapter's child-click handling. The touch listeners
        // set in bindView act on ACTION_DOWN independently of that.
        addChildClickViewIds(R.id.iv_top); //置顶
        addChildClickViewIds(R.id.iv_drag); //拖拽
    }

    public Set<CollectionListData> getCheckedList() {
        return checkedList;
    }

    /**
     * true checks every item and adds it to checkedList; false unchecks every item and removes it.
     * Set membership follows CollectionListData's equals and hashCode. For example, with three
     * distinct items, setData(true) leaves checkedList with size 3 and setData(false) leaves it
     * empty.
     */
    public void setData(boolean bool) {
        for (CollectionListData collectionListData : list) {
            if (bool) {
                collectionListData.setChecked(true);
                if (!checkedList.contains(collectionListData)) {
                    checkedList.add(collectionListData);
                }
            } else {
                collectionListData.setChecked(false);
                checkedList.remove(collectionListData);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every item's checked flag and removes every item from checkedList. It then redraws the
     * whole list.
     */
    public void init() {
        for (CollectionListData collectionListData : list) {
            collectionListData.setChecked(false);
            checkedList.remove(collectionListData);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts the entries by iterating. For a non-null set this equals its size, and a null or
     * empty set gives 0.
     */
    private int selected(Set<CollectionListData> checkedList) {
        Log.d("test", "checkedList=====" + checkedList);
        int selectData = 0;
        if (checkedList == null || checkedList.size() == 0) {
            return 0;
        }
        for (CollectionListData collectionListData : checkedList) {
            selectData++;
        }
        return selectData;
    }

    @Override
    public void bindView(BaseViewHolder baseHolder, int position, CollectionListData collection) {
        final ViewHolder holder = (ViewHolder) baseHolder;
        Glide.with(context).load(collection.getIcon()).into(holder.iv_icon_img);
        holder.tv_cost_price.setText("$" + CovertUtils.format(collection.getVol()));
        holder.tv_icon_name.setText(collection.getSymbol());
        // The checkbox only reflects the item's flag as it stands at bind time.
        holder.ckCheck.setChecked(collection.isChecked());

        //拖拽排序
        holder.ivDrag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });

        //置顶排序
        holder.ivTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // getAdapterPosition returns -1 (NO_POSITION) when the holder has no current
                    // position. The guard stops that value from reaching list.remove.
                    int pos = holder.getAdapterPosition();
                    if (pos < 0) {
                        return false;
                    }
                    // Moves the tapped item to index 0. For example, tapping C in [A, B, C] gives
                    // position 2 and the list becomes [C, A, B].
                    CollectionListData remove = list.remove(pos);
                    list.add(0, remove);
                    init();
                    // Runs after init(), so the event carries the size of checkedList after it was
                    // cleared of the listed items.
                    eventBus.post(new SelectEvent(selected(checkedList)));
                    notifyDataSetChanged();
                }
                return false;
            }
        });
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Swaps the two entries in the backing list and animates the move. Returning true reports the
     * move as handled.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(list, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Removes the item from the list only. checkedList and the item's checked flag are left as
     * they are.
     */
    @Override
    public void onItemDismiss(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.quoto_item_inner_edit_layout;
    }

    /**
     * Views come from quoto_item_inner_edit_layout. The checkbox id there is cb_ck.
     */
    static class ViewHolder extends BaseViewHolder {
        final ImageView iv_icon_img;
        final TextView tv_icon_name;
        final TextView tv_cost_price;
        final CheckBox ckCheck;
        final ImageView ivTop;
        final ImageView ivDrag;

        public ViewHolder(View view) {
            super(view);
            iv_icon_img = view.findViewById(R.id.iv_icon_img);
            tv_icon_name = view.findViewById(R.id.tv_icon_name);
            tv_cost_price = view.findViewById(R.id.tv_cost_price);
            ckCheck = view.findViewById(R.id.cb_ck);
            ivTop = view.findViewById(R.id.iv_top);
            ivDrag = view.findViewById(R.id.iv_drag);
        }
    }
}
