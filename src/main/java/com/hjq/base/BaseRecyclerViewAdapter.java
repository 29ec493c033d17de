/*
 * Base RecyclerView adapter that keeps a backing list of items, inflates one row layout from
 * getItemLayoutId and hands each row's item to the subclass's bindView. Item click, long-click and
 * child-view click listeners are attached once per holder in onCreateViewHolder, so listeners must
 * be set and child ids registered before rows are created; holders made earlier never receive
 * them. Each handler reads the holder's adapter position at click time rather than at bind time.
 * Every list mutator calls dataChange before its notify call, so a subclass can adjust the list
 * before the view refreshes.
 */
package com.hjq.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.util.BaseOnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : RecyclerView 适配器基类
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** 上下文对象 */
    protected final Context context;
    /** LayoutInflater 对象 */
    protected final LayoutInflater layoutInflater;

    /** 数据集合 */
    protected List<T> list;

    /** 条目单击事件监听 */
    private OnItemClickListener<T> onItemClickListener;
    /** 子控件单击 ID 集合 */
    private ArraySet<Integer> childClickIds;
    /** 子控件单击事件监听 */
    private OnItemChildClickListener<T> onItemChildClickListener;
    /** 条目长按事件监听 */
    private OnLongClickListener<T> onLongClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(BaseRecyclerViewAdapter<T> adapter, View view, int position);
    }

    public interface OnLongClickListener<T> {
        void onItemLongClick(BaseRecyclerViewAdapter<T> adapter, View view, int position);
    }

    public interface OnItemChildClickListener<T> {
        void onItemChildClick(BaseRecyclerViewAdapter<T> adapter, View view, int position);
    }

    /**
     * A null list is replaced by a new ArrayList, so list is non-null afterwards. dataChange runs
     * before layoutInflater is assigned, so an override of dataChange sees layoutInflater as null
     * here.
     */
    public BaseRecyclerViewAdapter(Context context, @Nullable List<T> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<>() : list;
        dataChange();
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it skip dataChange and the
     * notify calls.
     */
    public List<T> getDatas() {
        return this.list;
    }

    /**
     * 返回条目布局 id
     */
    @LayoutRes
    public abstract int getItemLayoutId();

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // createView and createViewHolder are both overridable. Listeners are wired here, once per
        // new holder, not on every bind.
        BaseViewHolder viewHolder = createViewHolder(createView(parent, viewType));
        bindViewClickListener(viewHolder, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // getItem returns null for an out-of-range position, so bindView may receive a null item.
        bindView(holder, position, getItem(position));
    }

    /**
     * 绑定数据
     */
    public abstract void bindView(BaseViewHolder holder, int position, T item);

    /**
     * 创建条目布局 View，子类可重写此方法
     */
    public View createView(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
        return layoutInflater.inflate(getItemLayoutId(), parent, false);
    }

    /**
     * 由子类重写此方法来创建 ViewHolder 对象
     */
    public BaseViewHolder createViewHolder(View itemView) {
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * 添加需要监听点击事件的子控件 ID
     */
    public void addChildClickViewIds(@IdRes int... ids) {
        // Ids accumulate across calls and the ArraySet drops duplicates; there is no way to remove
        // one.
        if (ids == null) {
            return;
        }
        if (childClickIds == null) {
            childClickIds = new ArraySet<>();
        }
        for (int id : ids) {
            childClickIds.add(id);
        }
    }

    /**
     * Reads the three listener fields and childClickIds at holder creation; the inner handlers
     * capture this holder and resolve its position on each click.
     */
    protected void bindViewClickListener(BaseViewHolder viewHolder, int viewType) {
        // 判断当前 item 是否有设置点击事件监听
        if (onItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View itemView) {
                    // 通过 ViewHolder 对象获取条目索引
                    // getAdapterPosition() 当前 ViewHolder 对象绑定的数据索引
                    // getLayoutPosition() 当前 ViewHolder 对象显示的数据索引
                    // 如果没有调用 notifyItemMoved() 方法，那么这两个方法返回的结果是一样的，
                    // 如果调用了上面的方法，则 getAdapterPosition() 会随着数据源而改变，
                    // 但是 getLayoutPosition() 还是根据当前显示改变，以我们日常使用的话一般用 getAdapterPosition() 就行了
                    int position = viewHolder.getAdapterPosition();
                    // NO_POSITION means the holder is no longer bound to an adapter item or a full
                    // data-set change is still pending, so there is no valid position to report.
                    if (RecyclerView.NO_POSITION == position) {
                        return;
                    }

                    onItemClickListener.onItemClick(BaseRecyclerViewAdapter.this, itemView, position);
                }
            });
        }

        // 判断当前 item 是否有设置长按事件监听
        if (onLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View itemView) {
                    int position = viewHolder.getAdapterPosition();
                    if (RecyclerView.NO_POSITION == position) {
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }

                    onLongClickListener.onItemLongClick(BaseRecyclerViewAdapter.this, itemView, position);
                    // Returning true consumes the long press, so the item click listener does not
                    // also fire on release.
                    return true;
                }
            });
        }

        // 判断当前 item 是否有设置子控件点击事件监听
        if (onItemChildClickListener == null ||
                childClickIds == null || childClickIds.isEmpty()) {
            return;
        }

        for (Integer viewId : childClickIds) {
            if (viewId == null) {
                continue;
            }
            // Child clicks go through BaseOnMultiClickListener, so unlike item clicks they are
            // throttled by its 600 ms window shared across all instances.
            viewHolder.getView(viewId).setOnClickListener(new BaseOnMultiClickListener() {
                @Override
                public void onMultiClick(View childView) {
                    int position = viewHolder.getAdapterPosition();
                    if (RecyclerView.NO_POSITION == position) {
                        return;
                    }

                    onItemChildClickListener.onItemChildClick(BaseRecyclerViewAdapter.this, childView, position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener<T> onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public void setOnItemLongClickListener(OnLongClickListener<T> onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    /**
     * 设置数据，注意传入后会触发刷新
     */
    public void setList(@Nullable List<T> list) {
        // Keeps the caller's list by reference, unlike replace, which copies the contents into the
        // current list.
        this.list = list == null ? new ArrayList<>() : list;
        dataChange();
        notifyDataSetChanged();
    }

    /**
     * 根据索引获取条目对象
     */
    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    /**
     * 添加一条数据
     */
    public void add(@Nullable T item) {
        if (item == null) {
            return;
        }
        list.add(item);
        dataChange();
        notifyDataSetChanged();
    }

    /**
     * 添加一堆数据
     */
    public void add(@Nullable List<T> items) {
        if (items == null) {
            return;
        }
        list.addAll(items);
        dataChange();
        notifyDataSetChanged();
    }

    /**
     * 添加一条数据到某个位置
     */
    public void add(int position, @Nullable T item) {
        // position may equal size, which appends. The range-changed call rebinds rows from the
        // insertion point on, so shifted rows get their new position in bindView.
        if (position >= 0 && position <= list.size() && item != null) {
            list.add(position, item);
            dataChange();
            notifyItemInserted(position);
            notifyItemRangeChanged(position, list.size());
        }
    }

    /**
     * 添加一堆数据到某个位置
     */
    public void add(int position, @Nullable List<T> items) {
        if (position >= 0 && position <= list.size() && items != null) {
            list.addAll(position, items);
            dataChange();
            notifyItemRangeInserted(position, items.size());
        }
    }

    /**
     * 替换当前所有数据
     */
    public void replace(@Nullable List<T> list) {
        if (list == null) {
            return;
        }
        // If the argument is the adapter's own list, clearing it first would also empty the source
        // before addAll, leaving nothing.
        if (this.list == list) {
            return;
        }
        this.list.clear();
        this.list.addAll(list);
        dataChange();
        notifyDataSetChanged();
    }

    /**
     * 删除某个位置的数据
     */
    public void remove(int position) {
        // Out-of-range positions are ignored without notifying.
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            dataChange();
            notifyItemRemoved(position);
        }
    }

    /**
     * 删除某一个数据
     */
    public void remove(T item) {
        // indexOf returns -1 when the item is absent, which remove(int) ignores; only the first
        // equal element is removed.
        remove(list.indexOf(item));
    }

    /**
     * 移除所有数据
     */
    public void removeAll() {
        list.clear();
        dataChange();
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        removeAll();
    }

    /**
     * 获取 List 实际大小
     */
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 数据集合 {@link #list} 每次发生变化后回调，初始为空方法，
     * 子类可重写此方法对 {@link #list} 进行数据修饰等操作
     */
    protected void dataChange() {
    }

    /**
     * 获取单击事件监听对象
     */
    protected View.OnClickListener getOnClickListener(View.OnClickListener listener) {
        // Wraps the listener in the shared 600 ms click throttle. A null listener still yields a
        // wrapper, and an accepted click on it still moves the shared last-click time.
        return new BaseOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }
}
