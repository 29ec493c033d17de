/*
 * Shows a full-screen, searchable list of coin rows from the local coin database and reports the
 * tapped row to a listener. onBind wires everything at once: it fills mDatas from
 * NewCoinDBHelper.getWalletTokenForm, then the search box and the sort toggle both re-run
 * NewCoinDBHelper.SearchCoin with the current query text and sort flag, replacing mDatas with the
 * result. A row tap passes the row, the dialog and its position to OnListener.onCompleted. The
 * done button only dismisses.
 */
package com.obmevo.wallet.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.litpal.helper.NewCoinDBHelper;
import com.obmevo.wallet.ui.adapter.CommonCoinAdapter;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.ArrayList;
import java.util.List;

public class CommonIconSelectDialog extends OnBindView<FullScreenDialog> {

    /**
     * Optional; while it is null, row taps do nothing and the dialog stays open.
     */
    private OnListener mListener;
    private CommonCoinAdapter mAdapter;
    private String mTitle;
    /**
     * Rows currently listed; every search or sort clears and refills it, and the click handler
     * reads the tapped row from it by position.
     */
    private List<NewCoinDB> mDatas = new ArrayList<>();
    /**
     * Last text typed in the search box, starting empty, so that a sort tap re-runs the query with
     * the same filter.
     */
    private String search_str = "";
    /**
     * Sort flag passed to SearchCoin; starts false and flips on each tap of the sort control.
     */
    private boolean sort;

    public CommonIconSelectDialog(){
        super(R.layout.coin_comon_select_dialog_layout);
    }

    /**
     * Must be called before the dialog binds, because onBind copies mTitle into the title view
     * once.
     */
    public CommonIconSelectDialog setTitle(String title){
        mTitle = title;
        return this;
    }

    public void setListener(OnListener listener) {
        mListener = listener;
    }

    /**
     * The title, the adapter and the first data load are set up only here, but mListener is read
     * at tap time, so setListener may come later than binding.
     */
    @Override
    public void onBind(final FullScreenDialog dialog, View v) {
        TextView ac_done = v.findViewById(R.id.ac_done);
        RecyclerView rv = (RecyclerView)v.findViewById(R.id.coin_list);
        LinearLayout ll_sort = v.findViewById(R.id.ll_sort);
        ImageView ll_sort_imgv = v.findViewById(R.id.sort_img);
        TextView txt_title = v.findViewById(R.id.txt_title);
        EditText et_search = v.findViewById(R.id.et_search);

        txt_title.setText(mTitle);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        mAdapter = new CommonCoinAdapter(mDatas);

        // The first rows come from getWalletTokenForm rather than SearchCoin, so the search and
        // sort path is not used until the user types or taps sort.
        List<NewCoinDB>  dbs = NewCoinDBHelper.getWalletTokenForm();
        mDatas.addAll(dbs);

        rv.hasFixedSize();
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (mListener != null) {
                    mListener.onCompleted(mDatas.get(position), dialog, position);
                }
            }
        });

        ll_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipped before the query so it uses the new value: from the initial false, the
                // first tap queries with true and shows ic_sort_down.
                sort = !sort;

                // search_str carries the current filter into the sorted query, so sorting never
                // drops what the user typed.
                List<NewCoinDB> dbs = NewCoinDBHelper.SearchCoin(search_str, sort);
                mDatas.clear();
                mDatas.addAll(dbs);
                mAdapter.notifyDataSetChanged();

                if (sort) {
                    ll_sort_imgv.setBackground(FullScreenDialog.getContext().getDrawable(R.mipmap.ic_sort_down));
                } else {
                    ll_sort_imgv.setBackground(FullScreenDialog.getContext().getDrawable(R.mipmap.ic_sort_up));
                }

            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stored before querying so a later sort tap reuses this filter.
                search_str = editable.toString();
                // An empty query matches every row, so clearing the field shows the full list again.
                List<NewCoinDB> dbs = NewCoinDBHelper.SearchCoin(search_str, sort);
                mDatas.clear();
                mDatas.addAll(dbs);
                mAdapter.notifyDataSetChanged();
            }
        };

        et_search.addTextChangedListener(textWatcher);
        // Done closes the dialog without calling the listener.
        ac_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Result callback; onCancel has an empty default, so an implementer only has to supply
     * onCompleted.
     */
    public interface OnListener {

        /**
         * 选择完成
         */
        void onCompleted(NewCoinDB item, final FullScreenDialog dialog, int index);

        /**
         * 点击取消
         */
        default void onCancel() {

        }
    }
}
