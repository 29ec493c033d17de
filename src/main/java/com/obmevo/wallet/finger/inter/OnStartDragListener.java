/*
 * Callback through which a list row asks to begin a drag.
 */
package com.obmevo.wallet.finger.inter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description : 拖动的监听类
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
