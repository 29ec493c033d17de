/*
 * Shows a bottom-sheet picker of supported coins. The Builder inflates the layout, picks dark or
 * light colors, sorts the caller's list by currency number and hands it to CoinAdapter, which
 * renders rows and reports taps. The caller's list is the single source of rows: toggling sort
 * reorders it in place, and both the sort toggle and the search box rebuild the adapter's contents
 * from it, filtering by the current search text. Taps on a row, the buy-token button and the done
 * button reach OnListener together with the dialog, and a row tap does not dismiss anything by
 * itself.
 */
package com.obmevo.wallet.ui.dialog;

import android.app.UiModeManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.ClearEditText;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.http.api.SupportSymbolApi;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.palette.PaletteBgTextView;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public final class InnerBuyCoinSelectDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final ImageView ac_done;
        private final RecyclerView rv;
        LinearLayout box_root;
        boolean isDark;
        LinearLayout rootLl;
        ImageView sort_img;
        private Context mContext;
        private ClearEditText search;

        private CoinAdapter mAdapter;
        private OnListener mListener;
        /**
         * Current sort direction: true puts the largest currency number first and shows the down
         * arrow, while false puts the smallest first and shows the up arrow.
         */
        private boolean sort = true;
        private boolean mAutoDismiss = true;
        /**
         * Last text typed in the search box. The sort toggle reuses it, so a re-sort keeps the
         * active filter instead of showing the whole list again.
         */
        private String search_str = "";

        private LinearLayout llContent;
        private RelativeLayout noAssetEmptyView;
        private PaletteBgTextView tvBuyToken;
        private LinearLayout ll_sort;


        /**
         * The list is sorted in place and captured by the listeners below, so every later sort
         * reorders the caller's own list object. An empty list shows the empty view and hides the
         * content block.
         */
        public Builder(Context context, List<SupportSymbolApi.Symbol> list, boolean sort) {
            super(context);
            mContext = context;
            this.sort = sort;
            setContentView(R.layout.coin_select_dialog_layout);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            setCancelable(false);
            box_root = findViewById(R.id.box_root);

            ac_done = (findViewById(R.id.ac_done));
            rv = (findViewById(R.id.coin_list));

            setOnClickListener(ac_done);

            rootLl = (findViewById(R.id.rootLl));
            ll_sort = (findViewById(R.id.ll_sort));
            sort_img = (findViewById(R.id.sort_img));
            search = (findViewById(R.id.et_search));
            llContent = findViewById(R.id.ll_content);
            noAssetEmptyView = findViewById(R.id.no_asset_empty_view);
            tvBuyToken = findViewById(R.id.tv_buy_token);
            // A stored theme type of 1 forces dark and 0 forces light. Any other value follows the
            // system night mode, where only MODE_NIGHT_YES counts as dark.
            UiModeManager uiModeManager = (UiModeManager) mContext.getSystemService(Context.UI_MODE_SERVICE);
            int nightMode = uiModeManager.getNightMode();
            int themeType = AccountManage.getInstance().getThemeType();
            if (themeType == 1) {
                isDark = true;
            } else if (themeType == 0) {
                isDark = false;
            } else {
                isDark = nightMode == UiModeManager.MODE_NIGHT_YES;
            }
            if (isDark) {
                rootLl.setBackground(getDrawable(R.color.color_444));
                box_root.setBackground(getDrawable(R.color.color_333));
                rv.setBackground(getDrawable(R.color.color_333));
            } else {
                rv.setBackground(getDrawable(R.color.white));
                box_root.setBackground(getDrawable(R.color.white));
                // Light mode colors the header with the shared palette color rather than a fixed
                // color resource.
                rootLl.setBackgroundColor(PaletteColor.color);
            }

            // The tint is cleared so the arrow icon keeps its own colors, and the toggle handler
            // repeats this after each icon swap.
            sort_img.setImageResource(sort ? R.mipmap.ic_sort_down : R.mipmap.ic_sort_up);
            sort_img.setImageTintList(null);
            rv.setLayoutManager(new LinearLayoutManager(context));
            mAdapter = new CoinAdapter(isDark);
            // Sorting must run before setData, because the adapter copies the list's current order
            // into its own list.
            sortList(list, this.sort);
            mAdapter.setData(list);
            rv.setAdapter(mAdapter);
            noAssetEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            llContent.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            tvBuyToken.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBuyToken(getDialog());
                    }
                }
            });

            // The tapped item goes straight to the listener, and the dialog stays open unless the
            // listener closes it.
            mAdapter.setOnItemClickListener((position, item) -> {
                if (mListener != null) {
                    mListener.onCompleted(getDialog(), item);
                }
            });

            // Example: with currency numbers 3, 10, 1 and sort true, the list reads 10, 3, 1. One
            // tap flips sort to false and reorders the same list to 1, 3, 10, and then the current
            // search filter is applied again.
            ll_sort.setOnClickListener(v -> {
                this.sort = !this.sort;
                sortList(list, this.sort);
                if (TextUtils.isEmpty(search_str)) {
                    mAdapter.setData(list);
                } else {
                    // The filter needs an exact, case-insensitive match on the whole name or the
                    // whole chain name, so partial text yields no rows.
                    List<SupportSymbolApi.Symbol> list2 = new ArrayList<>();
                    for (SupportSymbolApi.Symbol symbol : list) {
                        if (symbol.getName().equalsIgnoreCase(search_str)
                                || symbol.getChainName().equalsIgnoreCase(search_str)) {
                            list2.add(symbol);
                        }
                    }
                    mAdapter.setData(list2);
                }
                if (this.sort) {
                    sort_img.setImageResource(R.mipmap.ic_sort_down);
                } else {
                    sort_img.setImageResource(R.mipmap.ic_sort_up);
                }
                sort_img.setImageTintList(null);
            });

            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit rebuilds the shown rows from the full list, so deleting
                    // characters widens the results again. The rows keep whatever order the last
                    // sort left.
                    search_str = s.toString();
                    if (!TextUtils.isEmpty(search_str)) {
                        List<SupportSymbolApi.Symbol> list2 = new ArrayList<>();
                        for (SupportSymbolApi.Symbol symbol : list) {
                            boolean name = symbol.getName().equalsIgnoreCase(search_str);
                            boolean chainName = symbol.getChainName().equalsIgnoreCase(search_str);
                            if (name || chainName) {
                                list2.add(symbol);
                            }
                        }
                        mAdapter.setData(list2);
                    } else {
                        // Empty search text restores the whole list.
                        mAdapter.setData(list);
                    }

                }
            });


        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            // The hint joins the localized search label and the title, so label L and title T give
            // the hint "L - T".
            String str = getString(R.string.g_scan_search) + " - " + title;
            search.setHint(str);
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // The done button is the only view registered for this handler. It dismisses first
            // when auto-dismiss is on and then reports onCancel, whose default body does nothing.
            if (view == ac_done) {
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

    private static class CoinAdapter extends RecyclerView.Adapter<CoinAdapter.ViewHolder> {

        /**
         * Rows owned by the adapter. setData only clears and refills this list, so the adapter
         * never holds the caller's list object itself.
         */
        private List<SupportSymbolApi.Symbol> list = new ArrayList<>();
        private OnItemClickListener adapterListener = null;
        private int coinId = -1;
        private boolean isDark;

        public CoinAdapter(boolean isDark) {
            this.isDark = isDark;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.coin_select_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            SupportSymbolApi.Symbol symbol = list.get(position);
            if (symbol != null) {
                // Dark colors are applied only in dark mode. Light rows keep the colors defined in
                // the item layout.
                if (isDark) {
                    holder.coin_name.setTextColor(UiUtils.getColor(R.color.white));
                    holder.coin_num.setTextColor(UiUtils.getColor(R.color.white));
                    holder.line.setBackground(UiUtils.getDrawable(R.color.black));
                }
                // The chain name is shown in parentheses next to the coin name. The amount line
                // shows the filtered currency number with the coin name as its unit.
                holder.coin_net.setText(" (" + symbol.getChainName() + ")");
                holder.coin_name.setText(symbol.getName());
                String currencyNumberString = FilterHelper.filterIndexDoubleValue(symbol.getCurrencyNumber());

                holder.coin_num.setText(currencyNumberString + " " + symbol.getName());
                // MultiTransformation applies the center crop and then the circle crop, so
                // non-square icons fill the circle.
                GlideApp.with(UiUtils.getContext())
                        .load(symbol.getIcon())
                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                        .into(holder.coin_img);

                // The handler captures the bind-time position and symbol. It is replaced on every
                // bind, so a recycled row reports its current item.
                holder.rootSrl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterListener != null) {
                            adapterListener.onItemClick(position, symbol);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.adapterListener = listener;
        }

        /**
         * Clears the rows, copies in the new ones and redraws every row. Callers pass a separate
         * list each time.
         */
        public void setData(List<SupportSymbolApi.Symbol> list1) {
            this.list.clear();
            this.list.addAll(list1);
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView coin_img;
            TextView coin_name;
            TextView coin_num;
            TextView coin_net;
            LinearLayout rootSrl;
            View line;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                coin_img = itemView.findViewById(R.id.coin_img);
                coin_name = itemView.findViewById(R.id.coin_name);
                coin_net = itemView.findViewById(R.id.coin_net);
                coin_num = itemView.findViewById(R.id.coin_num);
                rootSrl = itemView.findViewById(R.id.rootSrl);
                line = itemView.findViewById(R.id.line);
            }
        }

        interface OnItemClickListener {

            void onItemClick(int position, SupportSymbolApi.Symbol symbol);
        }
    }

    /**
     * Bubble sort done in place on the given list, comparing currency numbers parsed as doubles.
     * When sort is true larger values move forward (descending), and when false they move back
     * (ascending). Every currency number must parse, or parseDouble throws. With fewer than two
     * items the loops do nothing.
     */
    private static void sortList(List<SupportSymbolApi.Symbol> list, boolean sort) {

        // After pass i the last i+1 positions are final, so the inner bound shrinks by one on each
        // pass.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 0; j < list.size() - 1 - i; j++) {
                if (sort) {
                    double symbol1 = Double.parseDouble(list.get(j).getCurrencyNumber());
                    double symbol2 = Double.parseDouble(list.get(j + 1).getCurrencyNumber());
                    if (symbol1 < symbol2) {
                        SupportSymbolApi.Symbol temp = list.get(j);
                        list.set(j, list.get(j + 1));
                        list.set(j + 1, temp);
                    }
                } else {
                    double symbol1 = Double.parseDouble(list.get(j).getCurrencyNumber());
                    double symbol2 = Double.parseDouble(list.get(j + 1).getCurrencyNumber());
                    // In the ascending branch only a strictly smaller left value stays in place,
                    // and any other pair is swapped; for example 5, 2 becomes 2, 5.
                    if (symbol1 < symbol2) {
                        continue;
                    } else {
                        SupportSymbolApi.Symbol temp = list.get(j);
                        list.set(j, list.get(j + 1));
                        list.set(j + 1, temp);
                    }
                }
            }
        }
    }


    public interface OnListener {

        public default void onCancel(BaseDialog dialog) {
            // 默认什么都不干
        }

        /**
         * Receives the tapped row's symbol, and nothing is dismissed before this call.
         */
        void onCompleted(BaseDialog dialog, SupportSymbolApi.Symbol symbol);

        /**
         * Fired by the buy-token button, and the dialog is not dismissed first.
         */
        void onBuyToken(BaseDialog dialog);
    }


}
