/*
 * Shows footer views after a RecyclerView's items by placing an inner adapter between the list and
 * the caller's adapter. The inner adapter reports the real item count plus the footers. It sends
 * positions below the real count to the real adapter and later positions to footer view types. It
 * relays the real adapter's change notifications through its own observer. setAdapter unregisters
 * the previous wrapper before wrapping a new adapter, and addFooterView announces each new footer
 * as an insertion at the end.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView that can show footer views after the items of its adapter. The adapter given
 * to {@link #setAdapter} is wrapped; its change notifications reach the list as usual. Footers
 * may be added before or after the adapter is set.
 */
public class WrapRecyclerView extends RecyclerView {

    private final List<View> mFooterViews = new ArrayList<>();
    /**
     * Null while no adapter is set. Footers added then are only stored, and they appear once an
     * adapter is wrapped.
     */
    private WrapAdapter mWrapAdapter;

    public WrapRecyclerView(@NonNull Context context) {
        super(context);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Unregistering first stops the old adapter's notifications from reaching this list after
        // it is replaced.
        if (mWrapAdapter != null) {
            mWrapAdapter.release();
            mWrapAdapter = null;
        }
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    /**
     * Inflates the layout (with this list as parent for its layout params) and adds it as the
     * last footer.
     */
    public View addFooterView(@LayoutRes int layoutId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addFooterView(view);
        return view;
    }

    /**
     * Adds the view as the last footer.
     */
    public void addFooterView(View view) {
        // Null and views already added are ignored, so each footer appears at most once.
        if (view == null || mFooterViews.contains(view)) {
            return;
        }
        mFooterViews.add(view);
        if (mWrapAdapter != null) {
            // getItemCount already counts the new footer, so count - 1 is its position. With 5
            // items and one footer, adding a second footer inserts at position 6.
            mWrapAdapter.notifyItemInserted(mWrapAdapter.getItemCount() - 1);
        }
    }

    /**
     * The footer views in the order they were added.
     */
    public List<View> getFooterViews() {
        return Collections.unmodifiableList(mFooterViews);
    }

    /**
     * The adapter's items followed by the footers. Footer view types are negative numbers counted
     * down from Integer.MIN_VALUE / 2, away from the view types adapters normally use.
     */
    private final class WrapAdapter extends Adapter<ViewHolder> {

        /**
         * Footer i gets view type FOOTER_TYPE_BASE - i, so the first footer uses Integer.MIN_VALUE
         * / 2 and the third uses that value minus 2. The real adapter's view types must stay above
         * this value, or onCreateViewHolder will take them for footers.
         */
        private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

        @SuppressWarnings("rawtypes")
        private final Adapter mRealAdapter;
        /**
         * Relays each change with unchanged positions, which holds because footers only ever come
         * after the real items.
         */
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A range move is relayed as itemCount single moves with matching offsets. For
                // example, from 2 to 5 with count 2 gives 2→5 and then 3→6.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        };

        @SuppressWarnings("rawtypes")
        WrapAdapter(Adapter realAdapter) {
            mRealAdapter = realAdapter;
            mRealAdapter.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mRealAdapter.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public int getItemCount() {
            return mRealAdapter.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int realCount = mRealAdapter.getItemCount();
            if (position < realCount) {
                return mRealAdapter.getItemViewType(position);
            }
            // With 10 real items, position 11 is footer 1 and gets FOOTER_TYPE_BASE - 1.
            return FOOTER_TYPE_BASE - (position - realCount);
        }

        @Override
        public long getItemId(int position) {
            int realCount = mRealAdapter.getItemCount();
            // Footers report NO_ID.
            return position < realCount ? mRealAdapter.getItemId(position) : NO_ID;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reverses the view type formula to get the footer index. The range check sends every
            // other type to the real adapter.
            int footerIndex = FOOTER_TYPE_BASE - viewType;
            if (viewType <= FOOTER_TYPE_BASE && footerIndex < mFooterViews.size()) {
                View footer = mFooterViews.get(footerIndex);
                // An item view must have no parent before RecyclerView can add it, so the footer
                // is first detached from any earlier parent.
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                // Empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
                return new ViewHolder(footer) {
                };
            }
            return mRealAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Footers are never bound; they keep whatever content the view already has.
            if (position < mRealAdapter.getItemCount()) {
                mRealAdapter.onBindViewHolder(holder, position);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (position < mRealAdapter.getItemCount()) {
                mRealAdapter.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            mRealAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            mRealAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!isFooter(holder)) {
                mRealAdapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!isFooter(holder)) {
                mRealAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!isFooter(holder)) {
                mRealAdapter.onViewRecycled(holder);
            }
        }

        private boolean isFooter(ViewHolder holder) {
            // Also checks the view, so a real holder whose type falls in the footer range is still
            // passed on to the real adapter.
            return holder.getItemViewType() <= FOOTER_TYPE_BASE && mFooterViews.contains(holder.itemView);
        }
    }
}
