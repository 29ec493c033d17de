/*
 * Shows a bottom sheet for picking a swap currency, limited to currencies that also appear in the
 * local coin records. The Builder picks a light or dark palette and intersects the server's
 * available currencies with the stored coin list. For each match it copies the record's balance,
 * display name and chain icon onto the currency object, then feeds the result to CoinAdapter.
 * Tapping a row, the buy-token view or the done icon reports through OnListener. The search box
 * replaces the adapter's contents with exact matches from the intersected list.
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
import com.obmevo.wallet.http.api.swap.GetAvailableCurrenciesAPi;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.palette.PaletteBgTextView;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.SystemHelper;
import com.obmevo.wallet.utils.UiUtils;
import com.obmevo.wallet.widget.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public final class SwapSelectDialog {

    public interface OnListener {

        /**
         * Called when a row is tapped, with the tapped currency. Unlike the done icon, a row tap
         * never dismisses the sheet here, so closing it is up to the listener.
         */
        void onCompleted(BaseDialog dialog, GetAvailableCurrenciesAPi.AvailableCurrency currency);

        void onBuyToken(BaseDialog dialog);

        /**
         * 点击取消
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>{
        private boolean sort = true;
        private boolean mAutoDismiss = true;
        /**
         * Holds the last text seen by the search watcher; empty means the full intersected list is
         * shown.
         */
        private String search_str = "";
        LinearLayout box_root;
        private final ImageView ac_done;
        private final RecyclerView rv;
        private Context mContext;
        LinearLayout rootLl;
        private LinearLayout ll_sort,llContent;
        ImageView sort_img;
        private ClearEditText search;
        private RelativeLayout noAssetEmptyView;
        private PaletteBgTextView tvBuyToken;
        private OnListener mListener;
        private CoinAdapter mAdapter;
        /**
         * Resolved once in the constructor and handed to CoinAdapter, so a theme change while the
         * sheet is open is not picked up.
         */
        boolean isDark;

        /**
         * all_list may be null or empty. In that case only the theme and sort icon are set up and
         * everything from the intersection onward is skipped. The list then has no adapter, the
         * buy-token view has no click handler and the search box filters nothing.
         */
        public Builder(Context context, List<GetAvailableCurrenciesAPi.AvailableCurrency> all_list, boolean sort) {
            super(context);

            mContext = context;
            setContentView(R.layout.coin_select_dialog_layout);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            setCancelable(true);

            box_root = findViewById(R.id.box_root);
            ac_done = findViewById(R.id.ac_done);
            rv = findViewById(R.id.coin_list);
            setOnClickListener(ac_done);
            rootLl = findViewById(R.id.rootLl);
            ll_sort = findViewById(R.id.ll_sort);
            sort_img = findViewById(R.id.sort_img);
            search = findViewById(R.id.et_search);
            llContent = findViewById(R.id.ll_content);
            noAssetEmptyView = findViewById(R.id.no_asset_empty_view);
            tvBuyToken = findViewById(R.id.tv_buy_token);

            // themeType 1 forces dark and 0 forces light. Any other value follows the system night
            // mode read here; for example, themeType 2 with MODE_NIGHT_YES gives dark.
            int currentNightMode = ((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).getNightMode();
            int themeType = AccountManage.getInstance().getThemeType();
            if (themeType == 1)
                isDark = true;
            else if (themeType == 0)
                isDark = false;
            else
                isDark = currentNightMode == UiModeManager.MODE_NIGHT_YES;
            // Only the dark branch recolors rootLl; in light mode it keeps its layout background.
            if (this.isDark) {
                rootLl.setBackground(getDrawable(R.color.color_444));
                box_root.setBackground(getDrawable(R.color.color_333));
                rv.setBackground(getDrawable(R.color.color_333));
            }else{
                rv.setBackground(getDrawable(R.color.white));
                box_root.setBackground(getDrawable(R.color.white));
            }

            sort_img.setImageResource(R.mipmap.ic_sort_down);
            // Clearing the tint lets the down-arrow image show its own colors.
            sort_img.setImageTintList(null);


            rv.setLayoutManager(new LinearLayoutManager(context));
            mAdapter = new CoinAdapter(isDark);
            if (all_list != null && !all_list.isEmpty()){

                // The outer loop over stored coins fixes the result order. A currency matches when
                // its symbol equals the record's token name and its net equals the record's main
                // name, both compared case-sensitively. The inner break keeps at most one currency
                // per record. Example: records [USDT/TRX, ETH/ETH] and all_list [ETH/ETH,
                // USDT/TRX, BTC/BTC] give [USDT/TRX, ETH/ETH], and BTC is dropped.
                List<CoinManageDB> coinManageForm = CoinManageDBHelper.getCoinManageForm();
                // 过滤出双方都有的币
                List<GetAvailableCurrenciesAPi.AvailableCurrency> list = new ArrayList<>();
                for (CoinManageDB coinManageDB: coinManageForm){
                    for (GetAvailableCurrenciesAPi.AvailableCurrency l : all_list) {
                        if (coinManageDB.getTokenName().equals(l.getSymbol()) && coinManageDB.getMainName().equals(l.getNet())){
                            // These setters change the objects inside all_list itself, so the
                            // caller's list also sees the balance, show name and chain icon.
                            l.setAmount(coinManageDB.getBalance());
                            l.setClientShowName(coinManageDB.getClientShowName());
                            l.setChainIcon(coinManageDB.getChainIcon());
                            list.add(l);
                            break;
                        }
                    }
                }
                mAdapter.setData(list);
                rv.setAdapter(mAdapter);
                // An empty intersection hides the list content and shows the empty view; a
                // non-empty one does the reverse.
                noAssetEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                llContent.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                tvBuyToken.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only reports through the listener; the sheet stays open unless the
                        // listener closes it.
                        if (mListener != null) mListener.onBuyToken(getDialog());
                    }
                });

                mAdapter.setOnItemClickListener(new CoinAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, GetAvailableCurrenciesAPi.AvailableCurrency currency) {
                        if (mListener == null) {
                            return;
                        }
                        mListener.onCompleted(getDialog(), currency);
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
                        search_str = s.toString();
                        if (!TextUtils.isEmpty(search_str)) {
                            List<GetAvailableCurrenciesAPi.AvailableCurrency> l = new ArrayList<>();
                            for (GetAvailableCurrenciesAPi.AvailableCurrency item : list) {
                                // Matching is whole-string and case-insensitive against symbol or
                                // full name, so "usdt" finds USDT but "us" finds nothing. Results
                                // come from the intersected list, never from all_list.
                                if (item.getSymbol().equalsIgnoreCase(search_str)
                                        || item.getFullName().equalsIgnoreCase(search_str)) {
                                    l.add(item);
                                }
                            }
                            mAdapter.setData(l);
                        } else {
                            // Clearing the box restores the full intersected list. setData copies
                            // into the adapter's own list, so filtering never alters list.
                            mAdapter.setData(list);
                        }
                    }
                });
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

        public Builder setTitle(String toString) {
            search.setHint(getString(R.string.g_scan_search));
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Only the done icon is registered with the builder for clicks, so it is the only view
            // that reaches this method; the sheet is dismissed before onCancel.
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

    /**
     * Keeps its own copy of the rows to show and binds each currency to a logo, name and amount.
     * When net and symbol differ, it also binds a chain label and chain icon.
     */
    private static class CoinAdapter extends RecyclerView.Adapter<CoinAdapter.ViewHolder> {

        private List<GetAvailableCurrenciesAPi.AvailableCurrency> list = new ArrayList<>();
        private OnItemClickListener adapterListener = null;
        private boolean isDark;

        public CoinAdapter(boolean isDark){
            this.isDark = isDark;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coin_swap_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            GetAvailableCurrenciesAPi.AvailableCurrency db = list.get(position);
            if (db != null){
                // Only dark mode overrides colors; light mode relies on the item layout, which
                // holds because one adapter instance never switches mode.
                if (isDark){
                    holder.coin_name.setTextColor(UiUtils.getColor(R.color.white));
                    holder.coin_num.setTextColor(UiUtils.getColor(R.color.white));
                    holder.line.setBackground(UiUtils.getDrawable(R.color.black));
                }

                holder.coin_name. setText(db.getAppShowSymbol());
                holder.coin_num.setText(FilterHelper.filterIndexDoubleValue(db.getAmount()));
                // The two transforms run in order, center crop then circle crop, giving a round
                // logo.
                GlideApp.with(UiUtils.getContext()).load(db.getLogoUrl())
                        .transform(new MultiTransformation(new CenterCrop(), new CircleCrop())).into(holder.coin_img);
                holder.rootSrl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterListener != null){
                            // Passes back the position captured when this row was bound, together
                            // with its currency.
                            adapterListener.onItemClick(position,db);
                        }
                    }
                });
                // The chain label and icon are hidden when net and symbol are equal ignoring case,
                // e.g. net ETH with symbol eth. Net TRX with symbol USDT shows the stored show
                // name and the chain icon, loaded with the same crops plus GlideCircleTransform
                // given 1dp and white.
                if (db.getNet().equalsIgnoreCase(db.getSymbol())){
                    holder.coin_net.setVisibility(View.GONE);
                    holder.chain_img.setVisibility(View.GONE);
                }else{
                    holder.coin_net.setVisibility(View.VISIBLE);
                    holder.chain_img.setVisibility(View.VISIBLE);
                    holder.coin_net.setText(db.getClientShowName());
                    GlideApp.with(UiUtils.getContext()).load(db.getChainIcon())
                            .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()),new GlideCircleTransform(SystemHelper.dp2px(1),Color.WHITE)).into(holder.chain_img);

                }
            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener){
            adapterListener = listener;
        }
        public void setData(List<GetAvailableCurrenciesAPi.AvailableCurrency> data){
            // Clears before copying and then redraws every row, so passing an empty list blanks
            // the sheet.
            list.clear();
            list.addAll(data);
            notifyDataSetChanged();
        }


        class ViewHolder extends RecyclerView.ViewHolder{

            ImageView coin_img, chain_img;
            TextView coin_net, coin_num, coin_name;
            LinearLayout rootSrl;
            View line;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                coin_img = itemView.findViewById(R.id.coin_img);
                chain_img = itemView.findViewById(R.id.chain_img);
                coin_net = itemView.findViewById(R.id.coin_net);
                coin_num = itemView.findViewById(R.id.coin_num);
                coin_name = itemView.findViewById(R.id.coin_name);
                rootSrl = itemView.findViewById(R.id.rootSrl);
                line = itemView.findViewById(R.id.line);
            }
        }

        interface OnItemClickListener{
            void onItemClick(int position, GetAvailableCurrenciesAPi.AvailableCurrency currency);
        }
    }

}
