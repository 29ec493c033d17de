/*
 * RecyclerView adapter base in which each ViewHolder binds itself. onBindViewHolder is final and
 * only forwards the position to the holder's onBindView. The adapter keeps its Context, rejecting
 * null at construction, and the RecyclerView it is attached to. Holders are inner classes, so they
 * reach both, and inflating by layout id uses that RecyclerView as the parent.
 */
package com.hjq.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : RecyclerView 适配器技术基类，条目的绑定交给 ViewHolder.onBindView
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** 上下文对象 */
    private final Context mContext;

    /** RecyclerView 对象（attach 之后才有值） */
    @Nullable
    private RecyclerView mRecyclerView;

    public BaseAdapter(Context context) {
        mContext = context;
        // A null context fails here rather than later during inflation.
        if (mContext == null) {
            throw new IllegalArgumentException("are you ok?");
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        // Final, so subclasses put all binding inside their holders.
        holder.onBindView(position);
    }

    public Context getContext() {
        return mContext;
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Set on attach and cleared on detach; holders inflated by id use it as the parent for
        // their layout params.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    /**
     * 条目 ViewHolder，由子类实现 onBindView
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Needs an outer adapter instance; before attach mRecyclerView is null, so the inflated
         * root gets no layout params from its XML.
         */
        public ViewHolder(@LayoutRes int id) {
            // The item is inflated against the attached RecyclerView so its layout params are kept.
            this(LayoutInflater.from(getContext()).inflate(id, mRecyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 数据绑定回调
         */
        public abstract void onBindView(int position);

        public final View getItemView() {
            return itemView;
        }

        public final <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }
    }
}
