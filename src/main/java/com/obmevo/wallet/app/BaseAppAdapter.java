/*
 * RecyclerView adapter base that keeps its rows in one list and reports that list's size as the
 * item count. setData swaps in a whole list and refreshes everything; addItem inserts one row and
 * notifies only that position.
 */
package com.obmevo.wallet.app;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 带数据集合的 RecyclerView 适配器基类，条目数量就是数据数量
 */
public abstract class BaseAppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /** 列表数据 */
    private List<T> mDataSet = new ArrayList<>();

    public BaseAppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /**
     * 获取数据总数
     */
    public int getCount() {
        return mDataSet.size();
    }

    /**
     * 设置新的数据（null 视为空列表）
     */
    public void setData(@Nullable List<T> data) {
        // Keeps the caller's list object itself, so later edits to that list change the rows
        // without any notification.
        mDataSet = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * 获取当前数据
     */
    public List<T> getData() {
        return mDataSet;
    }

    /**
     * 获取某个位置上的数据
     */
    public T getItem(int position) {
        return mDataSet.get(position);
    }

    /**
     * 添加单条数据
     */
    public void addItem(T item) {
        addItem(mDataSet.size(), item);
    }

    public void addItem(int position, T item) {
        // Positions at or past the end append instead. With 3 rows, addItem(10, x) appends at
        // index 3 and notifies position 3.
        if (position < mDataSet.size()) {
            mDataSet.add(position, item);
        } else {
            mDataSet.add(item);
            position = mDataSet.size() - 1;
        }
        notifyItemInserted(position);
    }
}
