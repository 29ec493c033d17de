package com.obmevo.wallet.finger.inter;

/**
 * @Description : ItemTouchHelper的拖动ViewHolder实现类
 */
public interface ItemTouchHelperViewHolder {

    /**
     * item移动
     */
    public void onItemSelected();

    /**
     * item结束时
     */
    public void onItemClear();

}
