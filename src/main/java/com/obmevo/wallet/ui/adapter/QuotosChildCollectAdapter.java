/*
 * Shows a list that mixes two item classes: CommendData rows with a tinted checkbox (type 0) and
 * CollectionListData rows with volume, price and change (type 1). getItemViewType derives the type
 * from the item's class and stores it in the shared viewType field. getItemLayoutId and
 * createViewHolder then read that field, so the layout and holder built for a row depend on the
 * type computed just before. bindView instead branches on the type recorded in the holder.
 * Checkbox changes are written back into the CommendData item.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseRecyclerViewAdapter;
import com.hjq.base.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.CollectionListData;
import com.obmevo.wallet.http.model.CommendData;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.utils.CovertUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuotosChildCollectAdapter extends BaseRecyclerViewAdapter<Object> {

    Context mContext;
    /**
     * Mutable state shared by getItemViewType, getItemLayoutId and createViewHolder. It starts as
     * TYPE_UNLOGIN. setViewType can set it, but the next getItemViewType call overwrites it for
     * any CommendData or CollectionListData item.
     */
    private int viewType = TYPE_UNLOGIN;

    private final static int TYPE_UNLOGIN = 0;
    private final static int TYPE_LOGIN = 1;

    private final Set<CommendData> checkedList = new HashSet<>();

    public QuotosChildCollectAdapter(Context context, List<Object> list) {
        super(context, list);
        mContext = context;
    }

    public Set<CommendData> getCheckedList() {
        return checkedList;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * An item of neither class keeps whatever value the field already holds, such as the type of
     * the previous position. For example, a list of one CommendData followed by one
     * CollectionListData yields 0 and then 1.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = list.get(position);
        if (object instanceof CommendData) {
            viewType = TYPE_UNLOGIN;
        } else if (object instanceof CollectionListData) {
            viewType = TYPE_LOGIN;
        }
        return viewType;
    }

    /**
     * Depends on viewType having just been set for the row being created. Every value other than
     * TYPE_LOGIN maps to the checkbox layout.
     */
    @Override
    public int getItemLayoutId() {
        if (viewType != TYPE_LOGIN) {
            return R.layout.quoto_item_inner_collect_layout;
        }
        return R.layout.quoto_item_inner_layout;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, Object item) {
        // Reading the holder's own view type means each row is cast to the holder class it was
        // created with, whatever the shared field holds now.
        if (holder.getItemViewType() != TYPE_LOGIN) {
            ViewHolder baseHolder = (ViewHolder) holder;
            CommendData coin = (CommendData) item;
            Glide.with(context).load(coin.getIcon()).into(baseHolder.iv_icon_img);
            baseHolder.tv_icon_name.setText(coin.getSymbol());
            baseHolder.tv_cost_price.setText(coin.getSymbols());
            // The listener is removed before setChecked. Otherwise, restoring a recycled row's
            // state would fire the previous item's listener and write into that item.
            baseHolder.ckCheck.setOnCheckedChangeListener(null);
            baseHolder.ckCheck.setChecked(coin.isChecked());

            // color
            Drawable drawable;
            if (coin.isChecked()) {
                drawable = mContext.getResources().getDrawable(R.mipmap.ic_selected_blue);
            } else {
                drawable = mContext.getResources().getDrawable(R.mipmap.ic_check_unselect);
            }
            // Both icons are tinted with PaletteColor.color as read at bind time.
            drawable.setTint(PaletteColor.color);
            baseHolder.getView(R.id.ck_check).setBackground(drawable);

            // Each toggle is stored in the item, so the state survives recycling. The icon is
            // swapped on the button directly, without rebinding the row.
            baseHolder.ckCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    coin.setChecked(isChecked);
                    Drawable toggled = mContext.getResources().getDrawable(isChecked ? R.mipmap.ic_selected_blue : R.mipmap.ic_check_unselect);
                    toggled.setTint(PaletteColor.color);
                    buttonView.setBackground(toggled);
                }
            });
        } else {
            LoginViewHolder loginViewHolder = (LoginViewHolder) holder;
            CollectionListData collectionListData = (CollectionListData) item;
            Glide.with(this.context).load(collectionListData.getIcon()).into(loginViewHolder.iv_icon_img);
            loginViewHolder.tv_icon_name.setText(collectionListData.getSymbol());
            loginViewHolder.tv_cost_price.setText("Vol $" + CovertUtils.formatKMB(collectionListData.getVol()));
            loginViewHolder.tv_icon_last_price.setText("$" + CovertUtils.format(collectionListData.getClose()));
            // An empty or null increase falls back to "0.00D". Float.parseFloat accepts the D
            // suffix and gives 0.0, so that row shows the green icon. Text that does not parse
            // throws NumberFormatException. For example, "-2.35" shows formatP4("2.35") followed
            // by "%" with the red down icon.
            String str = TextUtils.isEmpty(collectionListData.getIncrease()) ? "0.00D" : collectionListData.getIncrease();
            float floatData = Float.parseFloat(str);
            if (floatData >= 0) {
                loginViewHolder.tv_icon_percen.setText(CovertUtils.formatP4(String.valueOf(Math.abs(floatData))) + "%");
                loginViewHolder.iv_increase.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_increase_green));
            } else {
                loginViewHolder.tv_icon_percen.setText(CovertUtils.formatP4(String.valueOf(Math.abs(floatData))) + "%");
                loginViewHolder.iv_increase.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_down_red));
            }
        }

    }

    /**
     * Reads the shared field, which is expected to be set by the getItemViewType call made for the
     * same row.
     */
    @Override
    public BaseViewHolder createViewHolder(View view) {
        if (viewType != TYPE_LOGIN) {
            ViewHolder holder = new ViewHolder(view);
            return holder;
        } else {
            LoginViewHolder holder = new LoginViewHolder(view);
            return holder;
        }
    }

    /**
     * Holder for CollectionListData rows, with views from quoto_item_inner_layout.
     */
    static class LoginViewHolder extends BaseViewHolder {
        final ImageView iv_icon_img;
        final TextView tv_icon_name;
        final TextView tv_cost_price;
        final TextView tv_icon_percen;
        final TextView tv_icon_last_price;
        final ImageView iv_icon_collect;
        ImageView iv_increase;

        public LoginViewHolder(View view) {
            super(view);
            iv_icon_img = view.findViewById(R.id.iv_icon_img);
            tv_icon_name = view.findViewById(R.id.tv_icon_name);
            tv_cost_price = view.findViewById(R.id.tv_cost_price);
            tv_icon_percen = view.findViewById(R.id.tv_icon_percen);
            tv_icon_last_price = view.findViewById(R.id.tv_icon_last_price);
            iv_icon_collect = view.findViewById(R.id.iv_icon_collect);
            iv_increase = view.findViewById(R.id.iv_increase);
        }
    }

    /**
     * Holder for CommendData rows. The ck_check view found here is also fetched by id in bindView
     * to set its background.
     */
    static class ViewHolder extends BaseViewHolder {
        final ImageView iv_icon_img;
        final TextView tv_icon_name;
        final TextView tv_cost_price;
        final CheckBox ckCheck;

        public ViewHolder(View view) {
            super(view);
            iv_icon_img = view.findViewById(R.id.iv_icon_img);
            tv_icon_name = view.findViewById(R.id.tv_icon_name);
            tv_cost_price = view.findViewById(R.id.tv_cost_price);
            ckCheck = view.findViewById(R.id.ck_check);
        }
    }
}
