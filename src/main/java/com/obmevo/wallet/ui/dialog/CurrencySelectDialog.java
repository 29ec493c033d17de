/*
 * Builds a bottom sheet that lists currency units, filters them by symbol as the user types, and
 * reports a tapped unit to a listener. The constructor does all the wiring. It keeps a full copy
 * of the passed list in searchCoinList, marks the caller's current unit in the adapter, applies
 * dark or light backgrounds, and hooks up the search box, the back button and row taps. Filtering
 * builds a new list on each change and hands it to the adapter; an empty box restores the full
 * copy. A row tap marks the row checked, calls onCompleted, then dismisses whatever mAutoDismiss
 * says.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.hjq.widget.view.ClearEditText;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.http.model.CurrencyUnitData;
import com.obmevo.wallet.ui.adapter.CurrencyUnitAdapter;
import com.obmevo.wallet.utils.ThemeTypes;

import java.util.ArrayList;
import java.util.List;

public final class CurrencySelectDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        LinearLayout main_ll;
        LinearLayout dialog_root;
        LinearLayout title_root;
        TextView title;
        TextView channel_title;
        ClearEditText search;
        ImageView back;

        RecyclerView rvCurrencyUnit;

        /** 监听器对象 */
        private OnListener mListener;

        /** 点击按钮后是否自动关闭对话框 */
        private boolean mAutoDismiss = true;
        private CurrencyUnitAdapter mAdapter;

        /**
         * Used only for the dark-mode check in the constructor.
         */
        private Context mContext;

        boolean isDark;

        /**
         * Full copy of the passed units. Each search filters from this list rather than from what
         * the adapter currently shows, so deleting characters widens the results again.
         */
        List<CurrencyUnitData> searchCoinList = new ArrayList<>();
        public Builder(Context context, List<CurrencyUnitData> datas, CurrencyUnitData data) {
            super(context);

            mContext = context;

            setContentView(R.layout.currency_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            setCancelable(true);

            dialog_root = findViewById(R.id.dialog_root);
            title_root = findViewById(R.id.title_root);
            title = findViewById(R.id.title);
            back = findViewById(R.id.back);

            search = findViewById(R.id.edtSearch);

            rvCurrencyUnit = findViewById(R.id.rv_currency_unit);
            mAdapter = new CurrencyUnitAdapter(datas);

            // addAll copies the elements into this builder's own list, so the search base is fixed
            // at construction.
            searchCoinList.clear();
            searchCoinList.addAll(datas);

            // Marks the caller's current unit before the list is shown, so it appears checked on
            // open.
            mAdapter.setCheckUnitData(data);

            // Dark mode sets the list and root backgrounds to color_333 and tells the adapter to
            // draw its rows dark; light mode uses white and turns the adapter's dark flag off.
            if (ThemeTypes.isDarkMode(mContext)) {
                title.setTextColor(getColor(R.color.white));
                rvCurrencyUnit.setBackground(getDrawable(R.color.color_333));
                mAdapter.setDark(true);
                dialog_root.setBackground(getDrawable(R.color.color_333));
            } else {
                title.setTextColor(getColor(R.color.white));
                rvCurrencyUnit.setBackground(getDrawable(R.color.white));
                mAdapter.setDark(false);
                dialog_root.setBackground(getDrawable(R.color.white));
            }

            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String search_str = editable.toString();
                    if (!TextUtils.isEmpty(search_str)) {
                        List<CurrencyUnitData> dbs = new ArrayList<>();
                        for (CurrencyUnitData item : searchCoinList) {
                            // Case-insensitive substring match on the symbol. Both sides are
                            // lowercased, so typing "us" keeps a unit whose symbol is "USD".
                            if (item.getSymbol().toLowerCase().contains(search_str.toLowerCase())) {
                                dbs.add(item);
                            }
                        }
                        // A new list is built on each change, so searchCoinList itself is never
                        // trimmed.
                        mAdapter.setData(dbs);
                    } else {
                        // Empty text shows every unit again by handing the adapter the full copy.
                        mAdapter.setData(searchCoinList);
                    }
                }
            });

            // Tapping back only dismisses; this listener does not call mListener.onCancel.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            rvCurrencyUnit.hasFixedSize();
            rvCurrencyUnit.setLayoutManager(new LinearLayoutManager(context));
            rvCurrencyUnit.setAdapter(mAdapter);
            // Marks the tapped position checked and redraws before reporting, then always
            // dismisses; mAutoDismiss is not consulted here. mListener is called directly, so
            // setListener has to be called before the dialog is shown.
            mAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                mAdapter.setCheckIndex(i);
                mAdapter.notifyDataSetChanged();
                mListener.onCompleted(getDialog(), datas.get(i));
                dismiss();
            });

            // Re-applies the selected unit and redraws once the adapter and layout manager are
            // attached.
            if (datas != null) {
                mAdapter.setCheckUnitData(data);
                mAdapter.notifyDataSetChanged();
            }
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Changes only the search hint, built as the g_scan_search text, then " - ", then the
         * given title; the title view is not touched.
         */
        public Builder setTitle(String title){
            search.setHint(getString(R.string.g_scan_search) + " - " + title);
            return this;
        }

        /**
         * Only the back view is handled. With auto-dismiss on, the dialog closes before onCancel
         * is called, and a missing listener makes the tap a plain close.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == back) {
                if (mAutoDismiss) {
                    dismiss();
                }

                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }
    }

    /**
     * onCancel defaults to doing nothing, so a listener only has to handle the chosen unit.
     */
    public interface OnListener {

        void onCompleted(BaseDialog dialog, CurrencyUnitData unitData);

        default void onCancel(BaseDialog dialog) {

        }
    }
}
