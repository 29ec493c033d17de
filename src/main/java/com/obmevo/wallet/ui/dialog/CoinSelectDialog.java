/*
 * Builds a bottom-anchored dialog for choosing a coin. It offers a sort toggle, an exact-match
 * search box and an empty state with a buy action. The constructor resolves the theme and fills
 * the list, loading from the coin database helpers when none is given. It then orders the list and
 * wires every listener. The shared local selectCoinList holds the full current ordering, while the
 * adapter holds only the subset on screen. The sort toggle and the search watcher both rebuild the
 * shown rows from selectCoinList and the stored search_str, so each one keeps the other's effect.
 * Picks, cancel and the buy button are reported through OnListener.
 */
package com.obmevo.wallet.ui.dialog;

import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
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
import java.util.Collections;
import java.util.List;

/**
 * Container only: all behaviour lives in the nested Builder, adapter and listener types.
 */
public final class CoinSelectDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {
        private OnListener mListener;
        private Context mContext;
        private CoinAdapter mAdapter;
        /**
         * true means the order from getSortList is reversed. It starts as true, so the first
         * display is reversed, and each ll_sort tap flips it.
         */
        private boolean sort = true ;
        private final RecyclerView rv;
        private final ImageView ac_done;
        private LinearLayout ll_sort;
        ImageView sort_img;
        private boolean mAutoDismiss = true;
        private ClearEditText search;
        /**
         * Last text typed in the search box; empty means no filter. The sort handler reads it, so
         * re-sorting keeps the current filter.
         */
        private String search_str = "";
        LinearLayout rootLl;
        LinearLayout box_root;
        private LinearLayout llContent;
        private RelativeLayout noAssetEmptyView;
        private PaletteBgTextView tvBuyToken;

        boolean isDark;

        /**
         * A null or empty list triggers a database load. With hasAmount true, only wallet tokens
         * that hold an amount are loaded; with false, the default selection is loaded.
         */
        public Builder(Context context, List<CoinManageDB> list,boolean hasAmount) {
            super(context);
            this.mContext = context;
            setContentView(R.layout.coin_select_dialog_layout);
            setAnimStyle(ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            setCancelable(true);

            rootLl = findViewById(R.id.rootLl);
            box_root = findViewById(R.id.box_root);
            ac_done = findViewById(R.id.ac_done);
            rv = findViewById(R.id.coin_list);
            setOnClickListener(ac_done);
            ll_sort = findViewById(R.id.ll_sort);
            sort_img = findViewById(R.id.sort_img);
            search = findViewById(R.id.et_search);
            llContent = findViewById(R.id.ll_content);
            noAssetEmptyView = findViewById(R.id.no_asset_empty_view);
            tvBuyToken = findViewById(R.id.tv_buy_token);
            // themeType 1 is dark and 0 is light. Any other value follows the system night mode.
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            int nightMode = uiModeManager.getNightMode();
            int themeType = AccountManage.getInstance().getThemeType();
            if (themeType == 1) {
                isDark = true;
            } else if (themeType == 0) {
                isDark = false;
            } else {
               if (nightMode == UiModeManager.MODE_NIGHT_YES) {
                   isDark = true;
               } else {
                   isDark = false;
               }
            }
            // In light mode, rootLl keeps the background the layout gives it.
            if (isDark){
                rootLl.setBackground(getDrawable(R.color.color_444));
                box_root.setBackground(getDrawable(R.color.color_333));
                rv.setBackground(getDrawable(R.color.color_333));
            } else {
                rv.setBackground(getDrawable(R.color.white));
                box_root.setBackground(getDrawable(R.color.white));
            }
            // The icon starts as the down arrow to match the initial sort value of true. Clearing
            // the tint list keeps the icon's own colours.
            sort_img.setImageResource(R.mipmap.ic_sort_down);
            sort_img.setImageTintList(null);
            rv.setLayoutManager(new LinearLayoutManager(context));
            mAdapter = new CoinAdapter(isDark);
            if (list == null || list.isEmpty()){
                if (hasAmount) {
                    // 只显示钱包有的
                    list = CoinManageDBHelper.getWalletTokenFormHasAmount();
                } else {
                    // 显示默认的
                    list = CoinManageDBHelper.getSelectCoinManageForm();
                }
            }
            // The full ordered list, captured by the listeners below and reordered in place. It
            // must stay the same object for them to share changes.
            List<CoinManageDB> selectCoinList = new ArrayList<>();
            selectCoinList.addAll(list);
            // Sorting runs only on API 24 and above. On older devices the incoming order is kept,
            // and the sort toggle only flips the icon and reapplies the filter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                List<CoinManageDB> sortList = CoinManageDBHelper.getSortList(selectCoinList);
                // With sort true, the getSortList result is reversed; for example, A, B, C is
                // shown as C, B, A.
                if (sort){
                    Collections.reverse(sortList);
                }
                selectCoinList.clear();
                selectCoinList.addAll(sortList);
            }
            mAdapter.setData(selectCoinList);
            rv.setAdapter(mAdapter);

            // The empty state is chosen from list, which holds the database result when the
            // fallback ran. It has the same size as the sorted copy, so the two views always
            // toggle opposite each other.
            noAssetEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            llContent.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            // The buy button is part of the empty state. It does not dismiss the dialog, and with
            // no listener set the tap does nothing.
            tvBuyToken.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBuyToken(getDialog());
                    }
                }
            });

            // Forwards a row pick to OnListener without dismissing, leaving that to the listener.
            mAdapter.setOnItemClickListener(new CoinAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, CoinManageDB coin) {
                    if (mListener != null) {
                        mListener.onCompleted(getDialog(), coin);
                    }
                }
            });
            ll_sort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Afterwards the entries matching the current search text are shown.
                    sort = !sort;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // getSortList is applied to the current selectCoinList, not to the
                        // original input, and the result is reversed only when the flipped value
                        // is true.
                        List<CoinManageDB> sortList = CoinManageDBHelper.getSortList(selectCoinList);
                        selectCoinList.clear();
                        if (sort){
                            Collections.reverse(sortList);
                        }
                        selectCoinList.addAll(sortList);
                    }
                    List<CoinManageDB> shown = new ArrayList<>();
                    for (CoinManageDB coin : selectCoinList) {
                        // Matching is case-insensitive equality on name or full name, not a
                        // substring test. Typing "ab" shows nothing, while "abc" matches a coin
                        // named "ABC".
                        if (TextUtils.isEmpty(search_str) || coin.getName().equalsIgnoreCase(search_str) || coin.getCoinFullName().equalsIgnoreCase(search_str)) {
                            shown.add(coin);
                        }
                    }
                    mAdapter.setData(shown);
                    // The icon follows the new state: down for sort true, up for false.
                    if (sort){
                        sort_img.setImageResource(R.mipmap.ic_sort_down);
                        sort_img.setImageTintList(null);
                    } else {
                        sort_img.setImageResource(R.mipmap.ic_sort_up);
                        sort_img.setImageTintList(null);
                    }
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
                    String search2 = s.toString();
                    // search_str is stored before filtering, so a later sort tap applies the same
                    // text.
                    search_str = search2;
                    // Uses the same exact, case-insensitive rule as the sort handler. An empty box
                    // restores the whole ordered list, in its current sort order.
                    if (!TextUtils.isEmpty(search2)){
                        List<CoinManageDB> selectCoinList2 = new ArrayList<>();
                        for (CoinManageDB coin : selectCoinList) {
                            if (coin.getName().equalsIgnoreCase(search_str) || coin.getCoinFullName().equalsIgnoreCase(search_str)){
                                selectCoinList2.add(coin);
                            }
                        }
                        mAdapter.setData(selectCoinList2);
                    } else {
                        // 恢复默认的情况
                        mAdapter.setData(selectCoinList);
                    }

                }
            });
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            // Sets the hint to the search string resource alone; the title argument does not
            // appear in it.
            search.setHint(""+getString(R.string.g_scan_search));
            return this;
        }


        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == ac_done) {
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
     * Holds only the rows currently shown, replaced wholesale by setData from the sort, search or
     * constructor paths.
     */
    private static class CoinAdapter extends RecyclerView.Adapter<CoinAdapter.ViewHolder>{
        private List<CoinManageDB> list ;
        private OnItemClickListener adapterListener;
        private int coinId = -1;
        private boolean isDark;
        public CoinAdapter(boolean isDark) {
            list = new ArrayList<>();
            adapterListener = null;
            this.isDark = isDark;
        }

        interface OnItemClickListener{
            void onItemClick(int position, CoinManageDB coin);
        }

        @NonNull
        @Override
        public CoinAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.coin_select_item_layout, viewGroup,false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull CoinAdapter.ViewHolder viewHolder, int i) {
            CoinManageDB db = list.get(i);
            // The index is captured at bind time and is what onItemClick reports. It refers to the
            // filtered list on screen, not to the full ordering.
            int position = i;
            if (db != null){
                // Only dark mode changes colours here; light mode relies on the item layout's own
                // colours. isDark never changes for an adapter, so reused rows never carry dark
                // colours into light mode.
                if(isDark) {
                    viewHolder.coin_name.setTextColor(UiUtils.getColor(R.color.white));
                    viewHolder.coin_num.setTextColor(UiUtils.getColor(R.color.white));
                    viewHolder.line.setBackground(UiUtils.getDrawable(R.color.black));
                }
                viewHolder.coin_name.setText(db.getAppShowSymbol());
                // A getIsMainCoin value of 0 hides the network label and chain icon. Any other
                // value shows both, loading the chain icon centre-cropped, circle-cropped and then
                // passed to GlideCircleTransform with 1 dp and white.
                if (db.getIsMainCoin() == 0){
                    // 代币的
                    viewHolder.coin_net.setVisibility(View.GONE);
                    viewHolder.chain_img.setVisibility(View.GONE);
                } else {
                    // 显示网络信息
                    viewHolder.coin_net.setText(db.getClientShowName());
                    viewHolder.coin_net.setVisibility(View.VISIBLE);
                    viewHolder.chain_img.setVisibility(View.VISIBLE);
                    GlideApp.with(UiUtils.getContext())
                            .load(db.getChainIcon())
                            .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new CircleCrop()),
                                    new GlideCircleTransform(SystemHelper.dp2px(1), Color.WHITE))
                            .into(viewHolder.chain_img);
                }

                // The balance is formatted by FilterHelper with no unit appended. The coin icon
                // that follows uses Glide's default caching.
                viewHolder.coin_num.setText(FilterHelper.filterIndexDoubleValue( db.getBalance()));
                // 处理图标
                GlideApp.with(UiUtils.getContext())
                        .load(db.getIcon())
                        .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new CircleCrop()))
                        .into(viewHolder.coin_img);
                // 处理点击事件
                viewHolder.rootSrl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set, the tap is ignored.
                        if (adapterListener != null){
                            adapterListener.onItemClick(position,db);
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

        /**
         * The argument must be a different list object from the adapter's own. Every caller here
         * passes selectCoinList or a new filtered list.
         */
        public void setData(List<CoinManageDB> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Looks up the row's child views once per inflated row.
         */
        class ViewHolder extends RecyclerView.ViewHolder{
            ImageView coin_img,chain_img;
            TextView coin_net,coin_num,coin_name;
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
    }

    /**
     * onCompleted and onBuyToken must be implemented. Only onCancel has an empty default.
     */
    public interface OnListener {

        /**
         * 选择条目时回调
         *
         * @param coin       条目对象
         */
        void onCompleted(BaseDialog dialog, CoinManageDB coin);

        /**
         * 取消选择时回调
         */
        default void onCancel(BaseDialog dialog) {}

        /**
         * 点击买用代币回调
         */
        void onBuyToken(BaseDialog dialog);
    }
}
