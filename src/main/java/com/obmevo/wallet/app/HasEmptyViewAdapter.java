package com.obmevo.wallet.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseQuickAdapter that can show the view_empty layout (image and text, no buy button) while its
 * list is empty. The empty view appears once a caller has said what it shows (setData with a text,
 * or setCollect); until then an empty list shows nothing.
 */
public abstract class HasEmptyViewAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /** Whether a caller asked for an empty view. */
    private boolean mEmptyEnabled;
    /** Text and image of the empty view; null / 0 keep what view_empty shows by itself. */
    @Nullable
    private CharSequence mEmptyText;
    @DrawableRes
    private int mEmptyImage;

    public HasEmptyViewAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public HasEmptyViewAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        installEmptyView(recyclerView.getContext());
    }

    /**
     * Replaces the rows.
     */
    public void setData(@Nullable List<T> list) {
        setList(list == null ? new ArrayList<>() : list);
    }

    /**
     * Replaces the rows; an empty list shows emptyText.
     */
    public void setData(@Nullable List<T> list, @Nullable CharSequence emptyText) {
        setData(list, emptyText, 0);
    }

    /**
     * Replaces the rows; an empty list shows emptyText and emptyImage.
     */
    public void setData(@Nullable List<T> list, @Nullable CharSequence emptyText, @DrawableRes int emptyImage) {
        setEmpty(emptyText, emptyImage);
        RecyclerView recyclerView = getRecyclerViewOrNull();
        if (recyclerView != null) {
            installEmptyView(recyclerView.getContext());
        }
        setData(list);
    }

    /**
     * Same as setData(list, emptyText, emptyImage), usable before the adapter is attached to a
     * RecyclerView: the context builds the empty view.
     */
    public void setCollect(Context context, @Nullable List<T> list, @Nullable CharSequence emptyText, @DrawableRes int emptyImage) {
        setEmpty(emptyText, emptyImage);
        installEmptyView(context);
        setData(list);
    }

    /**
     * Takes the list as the adapter's own list (later changes to it show after a notify call).
     */
    public void setMsgData(@Nullable List<T> list) {
        setNewInstance(list == null ? new ArrayList<>() : list);
    }

    /**
     * Appends a page of rows.
     */
    public void addDatas(@Nullable List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        addData(list);
    }

    private void setEmpty(@Nullable CharSequence emptyText, @DrawableRes int emptyImage) {
        mEmptyEnabled = true;
        mEmptyText = emptyText;
        mEmptyImage = emptyImage;
    }

    private void installEmptyView(Context context) {
        if (!mEmptyEnabled) {
            return;
        }
        if (!hasEmptyView()) {
            setEmptyView(LayoutInflater.from(context).inflate(R.layout.view_empty, null, false));
        }
        if (getEmptyLayout() == null || getEmptyLayout().getChildCount() == 0) {
            return;
        }
        View emptyView = getEmptyLayout().getChildAt(0);
        ImageView imageView = emptyView.findViewById(R.id.anim_empty);
        TextView textView = emptyView.findViewById(R.id.tvEmpty);
        View buyView = emptyView.findViewById(R.id.btn_buy);
        if (buyView != null) {
            buyView.setVisibility(View.GONE);
        }
        if (imageView != null && mEmptyImage != 0) {
            imageView.setImageResource(mEmptyImage);
        }
        if (textView != null && mEmptyText != null) {
            textView.setText(mEmptyText);
        }
    }
}
