/*
 * Builds the horizontal word-suggestion list shown in the shared pop-up window and feeds it data.
 * init must run first: it inflates the layout, wires the adapter to mDatas and hands the view to
 * MnemonicWordsWindow; show, updateData and dismiss then act on that window and list, and taps on
 * a word go to the registered OnMnemonicListener.
 */
package com.obmevo.wallet.window;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevo.wallet.R;
import com.obmevo.wallet.ui.adapter.MnemonicWordsSearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class MnemonicWordsWindowManager {

    /**
     * The same list object is passed to each adapter; updateData and dismiss change its contents
     * in place rather than replacing it.
     */
    private List<String> mDatas = new ArrayList<>();
    private View view;

    private MnemonicWordsSearchAdapter adapter;

    private Context mContext;

    private OnMnemonicListener onMnemonicListener;

    private static class Holder {
        private static MnemonicWordsWindowManager INSTANCE = new MnemonicWordsWindowManager();
    }

    private MnemonicWordsWindowManager(){}

    public static MnemonicWordsWindowManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 初始化事件，也可用于更新事件
     */
    public void init(Context context) {
        // Calling init again builds a new view and adapter and re-initializes the window, which
        // dismisses one already shown.
        mContext = context;

        view = View.inflate(context, R.layout.mnemonic_words_search_layout, null);
        RecyclerView rv_search = (RecyclerView) view.findViewById(R.id.rv_search);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_search.setLayoutManager(linearLayoutManager);

        rv_search.setHasFixedSize(true);
        rv_search.setItemAnimator(new DefaultItemAnimator());
        adapter = new MnemonicWordsSearchAdapter(context, mDatas);
        rv_search.setAdapter(adapter);
        // The listener is read at tap time, so it may be set after init; with no listener, taps
        // are ignored.
        adapter.setOnItemClickListener(((adapter, itemView, position) -> {
            if (onMnemonicListener != null) {
                String item = adapter.getItem(position);
                onMnemonicListener.onMnemonicClick(item);
            }
        }));
        MnemonicWordsWindow.getInstance().initialize(mContext, getViewParams(), view);
    }


    /**
     * Full width and content height; gravity, x and y stay 0, and the window code reads only the
     * size.
     */
    private MnemonicWordsWindowParams getViewParams() {
        MnemonicWordsWindowParams params = new MnemonicWordsWindowParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }


    /**
     * i is passed on as the bottom offset; before init the view is null, and the resulting failure
     * is caught and printed.
     */
    public void show(int  i) {
        try {
            MnemonicWordsWindow.getInstance().showWindow(mContext, view, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateData(List<String> list) {
        if (list == null) return;
        // A null list, or a call made before init, is ignored.
        if (adapter == null) return;
        mDatas.clear();
        mDatas.addAll(list);

        adapter.notifyDataSetChanged();
    }

    public void dismiss() {
        try {
            if (adapter == null) return;
            // Clearing the list before hiding leaves the next show empty until updateData runs.
            mDatas.clear();
            adapter.notifyDataSetChanged();

            MnemonicWordsWindow.getInstance().hideWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            // Delegates to the window, whose release only logs.
            MnemonicWordsWindow.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnMnemonicListener{
        void onMnemonicClick(String currentWord);
    }

    public void setOnMnemonicListener(OnMnemonicListener onMnemonicListener) {
        this.onMnemonicListener = onMnemonicListener;
    }
}
