package com.obmevo.wallet.finger.inter;

/**
 * @Description : ItemTouchHelper的拖动监听器
 */
public interface ItemTouchHelperAdapter {
    /**
     * item 移动监听
     * @param fromPosition
     * @param toPosition
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * item 滑动监听
     * @param position
     */
    void onItemDismiss(int position);

}
