/*
 * Holds one RecyclerView item and finds its child views by id, keeping each view it finds so later
 * lookups skip the tree search. The setters fetch a view through that cache, change it and return
 * the holder so calls can be chained.
 */
package com.hjq.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : RecyclerView ViewHolder 基类（配合 BaseRecyclerViewAdapter 使用）
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /** 已查找过的子控件缓存 */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 根据 id 获取子控件，查找结果会被缓存
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        // Only views that were found go into the cache, so an id that is not in the item is
        // searched again on every call and returns null. The cast to V is unchecked, so asking for
        // the wrong view type fails with a ClassCastException where the result is assigned.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (V) view;
    }

    public BaseViewHolder setTextColor(@IdRes int id, @ColorInt int color) {
        TextView view = getView(id);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundRes(@IdRes int id, @DrawableRes int res) {
        View view = getView(id);
        view.setBackgroundResource(res);
        return this;
    }
}
