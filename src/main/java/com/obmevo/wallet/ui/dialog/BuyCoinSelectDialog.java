/*
 * Shows a bottom-anchored dialog that the user can't close by tapping outside it. It lists coin
 * symbols sorted by their currency number, lets the user flip the sort direction or filter by
 * exact name or chain name, and reports the picked symbol through OnListener. The Builder
 * constructor looks up the views and attaches every listener. The list passed in is shared by the
 * sort toggle and the search watcher, and sortList reorders it in place. CoinAdapter keeps its own
 * copy, which setData refills. A row tap calls onCompleted, the buy-token text calls onBuyToken,
 * and the done icon calls onCancel after an optional dismiss.
 */
package com.obmevo.wallet.ui.dialog;

import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Color;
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
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.SystemHelper;
import com.obmevo.wallet.utils.UiUtils;
import com.obmevo.wallet.widget.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 展示Coin列表选择弹窗
 */
public final class BuyCoinSelectDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {


        private OnListener mListener;
        /**
         * Current direction: true means high to low by currency number. The sort row toggles it
         * and passes it to sortList; the constructor argument sets its first value.
         */
        private boolean sort = true;
        private boolean mAutoDismiss = true;
        private Context mContext;
        LinearLayout box_root;

        /**
         * Worked out once in the constructor from the stored theme type or the system night mode.
         * It is also handed to CoinAdapter so row colors match the dialog background.
         */
        boolean isDark;
        private final ImageView ac_done;
        private final RecyclerView rv;
        LinearLayout rootLl;
        private LinearLayout ll_sort;
        ImageView sort_img;
        private ClearEditText search;
       private LinearLayout llContent;
       private  RelativeLayout noAssetEmptyView;
       private PaletteBgTextView tvBuyToken;

        private CoinAdapter mAdapter;
        /**
         * Last text typed in the search box. The sort toggle reuses it so that re-sorting keeps
         * the current filter; an empty string means no filter.
         */
        private String search_str = "";
        /**
         * 初始化对话框布局
         */
        public Builder(final Context mContext, final List<SupportSymbolApi.Symbol> list, boolean sortDescending) {
            super(mContext);
            this.mContext = mContext;
            this.sort = sortDescending;
            setContentView(R.layout.coin_select_dialog_layout);
            // 设置从底部弹出
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            // Back presses and outside taps don't close the dialog, so closing goes through the
            // done icon in onClick or through whatever the listener does with the dialog it
            // receives.
            setCancelable(false);
            box_root=findViewById(R.id.box_root);
            ac_done = findViewById(R.id.ac_done);
            rv = findViewById(R.id.coin_list);
            // Clicks on the done icon are routed to Builder.onClick below; the other clickable
            // views get their own anonymous listeners.
            setOnClickListener(ac_done);
            rootLl = findViewById(R.id.rootLl);
            ll_sort = findViewById(R.id.ll_sort);
            sort_img = findViewById(R.id.sort_img);
            search = findViewById(R.id.et_search);
            llContent=findViewById(R.id.ll_content);
            noAssetEmptyView = findViewById(R.id.no_asset_empty_view);
            tvBuyToken = findViewById(R.id.tv_buy_token);
            UiModeManager manager = (UiModeManager) mContext.getSystemService(Context.UI_MODE_SERVICE);
            /**
             *  mode == UiModeManager.MODE_NIGHT_YES，就说明处于夜间模式（暗黑模式）。
             * */
            int mode = manager.getNightMode();
            int theme = AccountManage.getInstance().getThemeType();
            // 1 为深色主题，0 为浅色主题，其他跟随系统
            if (theme == 1) {
                isDark = true;
            } else if (theme == 0) {
                isDark = false;
            } else {
                // Only MODE_NIGHT_YES counts as dark when following the system; any other reported
                // mode gives the light look.
                if (mode == UiModeManager.MODE_NIGHT_YES) {
                    isDark = true;
                } else {
                    isDark = false;
                }
            }
            if (isDark) {
                box_root.setBackground(getDrawable(R.color.color_333));
                rv.setBackground(getDrawable(R.color.color_333));
            } else {
                rv.setBackground(getDrawable(R.color.white));
                box_root.setBackground(getDrawable(R.color.white));
            }

            sort_img.setImageResource(sort ? R.mipmap.ic_sort_down : R.mipmap.ic_sort_up);
            // Clearing the tint lets the arrow image show its own colors; the sort toggle repeats
            // this after each image swap.
            sort_img.setImageTintList(null);
            rv.setLayoutManager(new LinearLayoutManager(mContext));
            mAdapter = new CoinAdapter(isDark);
            // The caller's list is sorted in place before the adapter copies it, so the caller
            // sees the new order as well. The list must allow set(), and every currency number
            // must parse as a double.
            sortList(list, sort);
            mAdapter.setData(list);
            rv.setAdapter(mAdapter);
            // The empty state is decided once, from the initial list. If a search filters the rows
            // down to zero later, the empty view does not come back; the list area just has no
            // rows.
            noAssetEmptyView.setVisibility((list.isEmpty()) ? View.VISIBLE : View.GONE);
            llContent.setVisibility((list.isEmpty()) ? View.GONE : View.VISIBLE);
            tvBuyToken.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener is read at click time, so a listener set with setListener after
                    // construction still receives the callback.
                    if (mListener != null)
                        mListener.onBuyToken(getDialog());
                }
            });
            mAdapter.setOnItemClickListener(new CoinAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, SupportSymbolApi.Symbol db) {
                    if (mListener != null) {
                        mListener.onCompleted(getDialog(), db);
                    }
                }
            });
            ll_sort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This toggles the direction, re-sorts the shared list in place and pushes the
                    // entries matching the current search to the adapter. The arrow icon follows:
                    // down for high to low, up for low to high.
                    sort = !sort;
                    sortList(list, sort);
                    List<SupportSymbolApi.Symbol> shown = new ArrayList<>();
                    for (SupportSymbolApi.Symbol symbol : list) {
                        // The match is whole-string and case-insensitive on name or chain name.
                        // For example, searching "abc" keeps a symbol named "ABC" but not "ABCD".
                        // This is the same test the search watcher uses.
                        if (TextUtils.isEmpty(search_str) || symbol.getName().equalsIgnoreCase(search_str) || symbol.getChainName().equalsIgnoreCase(search_str)) {
                            shown.add(symbol);
                        }
                    }
                    mAdapter.setData(shown);

                    if (sort) {
                        sort_img.setImageResource(R.mipmap.ic_sort_down);
                    } else {
                        sort_img.setImageResource(R.mipmap.ic_sort_up);
                    }
                    sort_img.setImageTintList(null);
                }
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
                    // Filtering reads the shared list, which the sort toggle keeps ordered, so the
                    // results follow the current direction.
                    search_str = s.toString();
                    if (!TextUtils.isEmpty(search_str)) {
                        List<SupportSymbolApi.Symbol> filter = new ArrayList<>();
                        for (SupportSymbolApi.Symbol symbol : list) {
                            if (symbol.getName().equalsIgnoreCase(search_str)||symbol.getChainName().equalsIgnoreCase(search_str)) {
                                filter.add(symbol);
                            }
                        }
                        mAdapter.setData(filter);
                    } else {
                        // Clearing the box shows every entry again, in the current sort order.
                        mAdapter.setData(list);
                    }
                }
            });
        }

        /**
         * Bubble sort on the parsed currency numbers, swapping neighbours in place. Each of the
         * n-1 passes moves the next extreme value to the tail. For a descending sort of 1, 3, 2,
         * pass one swaps (1,3) and then (1,2), giving 3, 2, 1, and pass two makes no swap. Lists
         * of size 0 or 1 skip the loop.
         */
        private static void sortList(List<SupportSymbolApi.Symbol> list, boolean sort) {
            // 声明一个临时变量，用于存储中间结果
            SupportSymbolApi.Symbol temp;

            // 外层循环控制比较的轮数
            for (int i = 0; i < list.size() - 1; i++) {
                // 内层循环控制每一轮中相邻元素的比较
                for (int j = 0; j < list.size() - 1 - i; j++) {
                    // 如果 sort 为 true，则按照 currencyNumber 降序排列
                    if (sort) {
                        if (Double.parseDouble(list.get(j).getCurrencyNumber()) < Double.parseDouble(list.get(j + 1).getCurrencyNumber())) {
                            temp = list.get(j);
                            list.set(j, list.get(j + 1));
                            list.set(j + 1, temp);
                        }
                    } else {
                        // 如果 sort 为 false，则按照 currencyNumber 升序排列
                        if (Double.parseDouble(list.get(j).getCurrencyNumber()) >= Double.parseDouble(list.get(j + 1).getCurrencyNumber())) {
                            temp = list.get(j);
                            list.set(j, list.get(j + 1));
                            list.set(j + 1, temp);
                        }
                    }
                }
            }
        }

        /**
         * Only the done icon checks this flag, and it dismisses before onCancel runs. Row taps and
         * buy-token taps never dismiss on their own.
         */
        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;

        }

        public Builder setTitle(String text) {
            search.setHint(getString(R.string.g_scan_search));
            return this;
        }


        /**
         * Of the shown views, only the done icon is registered here. When auto-dismiss is on, the
         * dialog is dismissed first and then passed to onCancel. A null listener just skips the
         * callback.
         */
        @Override
        @SingleClick
        public void onClick(View view) {
            if (view == ac_done) {
                if (mAutoDismiss) {
                    dismiss();
                }
                OnListener listener = mListener;
                if (listener == null) {
                    return;
                }
                listener.onCancel(getDialog());
                return;
            }


        }

    }


    /**
     * Holds its own list that setData replaces as a whole. Changes to the list a caller passed in
     * appear only after another setData call.
     */
    private static class CoinAdapter extends RecyclerView.Adapter<CoinAdapter.ViewHolder> {
        private List<SupportSymbolApi.Symbol> list = new ArrayList<>();
        private OnItemClickListener adapterListener = null;
        private int coinId = -1;
        private boolean isDark;

        public CoinAdapter(boolean isDark) {
            super();
            this.isDark = isDark;
        }

        @Override
        public CoinAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CoinAdapter.ViewHolder holder = new CoinAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coin_select_item_layout, parent, false));

            return holder;
        }

        @Override
        public void onBindViewHolder(CoinAdapter.ViewHolder holder, final int position) {

            final SupportSymbolApi.Symbol db = list.get(position);
            if (db != null) {
                // Dark text and divider colors are set only when isDark is true; light rows keep
                // the layout's defaults. isDark never changes for the adapter's life, so recycled
                // rows never need these colors reset.
                if (isDark) {
                    holder.coin_name.setTextColor(UiUtils.getColor(R.color.white));
                    holder.coin_num.setTextColor(UiUtils.getColor(R.color.white));
                    holder.line.setBackground(UiUtils.getDrawable(R.color.black));
                }
                holder.coin_net.setText(db.getClientName());
                //todo 这么写万一将来出一个 eth erc20呢
                if (db.getChainName().equalsIgnoreCase(db.getName())) {
                    // The network label and chain icon show only when the chain name differs from
                    // the symbol name, ignoring case. Both branches set visibility, so a recycled
                    // row never keeps the previous row's state.
                    holder.coin_net.setVisibility(View.GONE);
                    holder.chain_img.setVisibility(View.GONE);
                } else {
                    holder.coin_net.setVisibility(View.VISIBLE);
                    holder.chain_img.setVisibility(View.VISIBLE);
                    GlideApp.with(UiUtils.getContext()).load(db.getChainIcon())
                            .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()), new GlideCircleTransform(SystemHelper.dp2px(1), Color.WHITE)).into(holder.chain_img);
                }

                holder.coin_name.setText(db.getAppShowSymbol());
                // The displayed amount is formatted by FilterHelper, while sorting parses the raw
                // string as a double.
                holder.coin_num.setText(FilterHelper.filterIndexDoubleValue(db.getCurrencyNumber()));

                // The coin icon is center-cropped and then circle-cropped. The chain icon above
                // gets the same pair plus GlideCircleTransform.
                GlideApp.with(UiUtils.getContext()).load(db.getIcon())
                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop())).into(holder.coin_img);

                holder.rootSrl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterListener != null) {

                            // position is the index captured at bind time in the adapter's current
                            // list, which may be filtered. db is passed along so the listener
                            // needn't look the entry up.
                            adapterListener.onItemClick(position, db);
                        }
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setOnItemClickListener(OnItemClickListener adapterListener) {
            this.adapterListener = adapterListener;
        }

        interface OnItemClickListener {
            void onItemClick(int index, SupportSymbolApi.Symbol db);
        }

        /**
         * Copies the entries into the adapter's list and redraws every row. This is why the sort
         * toggle and the search watcher call it after each change.
         */
        public void setData(List<SupportSymbolApi.Symbol> data) {
            list.clear();
            list.addAll(data);
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView coin_img;
            TextView coin_name;
            TextView coin_net;
            ImageView chain_img;
            TextView coin_num;
            LinearLayout rootSrl;
            View line;

            public ViewHolder(View itemView) {
                super(itemView);
                coin_img = itemView.findViewById(R.id.coin_img);
                coin_name = itemView.findViewById(R.id.coin_name);
                chain_img = itemView.findViewById(R.id.chain_img);
                coin_net = itemView.findViewById(R.id.coin_net);
                coin_num = itemView.findViewById(R.id.coin_num);
                rootSrl = itemView.findViewById(R.id.rootSrl);
                line = itemView.findViewById(R.id.line);

            }
        }
    }

    /**
     * onCancel has an empty default, so an implementer only has to supply onCompleted and
     * onBuyToken.
     */
    public interface OnListener {

        void onCompleted(BaseDialog dialog, SupportSymbolApi.Symbol db);

        void onBuyToken(BaseDialog dialog);

        /**
         * 点击右上角X时回调
         */
        default void onCancel(BaseDialog dialog) {
        }
    }

}
