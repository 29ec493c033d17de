/*
 * Builds coin search result rows, each with a button that adds the coin to, or removes it from,
 * the user's collection. bindView shows the symbol, slug, percentage change and price, and picks a
 * minus or plus icon from isCollection. Tapping the icon calls saveCollection or cancelCollection.
 * Each posts a request through EasyHttp bound to lifecycleOwner, using the coin's slug and the
 * current user's id. On success the item's flag is flipped and the list is rebound, which updates
 * the icon. A failure shows a red PopTip with the exception message.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseRecyclerViewAdapter;
import com.hjq.base.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.api.CancelCollectionApi;
import com.obmevo.wallet.http.api.SaveCollectionApi;
import com.obmevo.wallet.http.api.market.SearchCoinData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.utils.CovertUtils;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.DialogXStyle;
import com.kongzue.dialogx.util.TextInfo;

import java.util.List;

public class SearchAdapter extends BaseRecyclerViewAdapter<SearchCoinData> {

    Context mContext;
    /**
     * Passed to EasyHttp.post so the collection requests are tied to this owner's lifecycle.
     */
    LifecycleOwner lifecycleOwner;

    public SearchAdapter(Context context, LifecycleOwner lifecycleOwner, List<SearchCoinData> list) {
        super(context, list);
        mContext = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public void bindView(BaseViewHolder baseHolder, int position, SearchCoinData data) {
        ViewHolder holder = (ViewHolder) baseHolder;
        Glide.with(context).load(data.getIcon()).into(holder.iv_icon_img);
        holder.tv_icon_name.setText(data.getSymbol());
        holder.tv_chain.setText(data.getSlug());
        float value;
        // An empty increase counts as 0 and shows as green "+0.0%". Non-empty text must parse as a
        // float. The raw float text is shown without rounding: "1.5" becomes "+1.5%" in green, and
        // "-3.2" becomes "-3.2%" in red, because String.valueOf keeps the minus sign.
        if (!TextUtils.isEmpty(data.getIncrease())) {
            value = Float.parseFloat(data.getIncrease());
        } else {
            value = 0.00F;
        }
        if (value >= 0) {
            holder.setTextColor(R.id.tv_icon_percen, mContext.getResources().getColor(R.color.color_36B985));
            holder.tv_icon_percen.setText("+" + value + "%");
        } else {
            holder.setTextColor(R.id.tv_icon_percen, mContext.getResources().getColor(R.color.color_ef3d3d));
            holder.tv_icon_percen.setText(String.valueOf(value) + "%");
        }
        holder.tv_icon_last_price.setText("$" + CovertUtils.format(data.getClose()));

        Drawable drawable;
        // Any non-zero value counts as collected and gets the minus icon.
        if (data.getIsCollection() != 0) {
            // 减号
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_trans_cancel);
        } else {
            // 加号
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_trans_add);

        }
        drawable.setTint(PaletteColor.color);
        holder.iv_icon_collect.setBackground(drawable);

        // The flag is read at click time, not bind time. After a successful request and rebind,
        // the next tap therefore takes the opposite action.
        holder.iv_icon_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.getIsCollection() == 0) { // add
                    saveCollection(data);
                } else { // cancel
                    cancelCollection(data);
                }
            }
        });
    }

    private void saveCollection(SearchCoinData coinData) {
        SaveCollectionApi saveCollectionApi = new SaveCollectionApi();
        // The coin's slug, not its symbol text, is sent as the request's symbol.
        saveCollectionApi.setSymbol(coinData.getSlug());
        // Assumes AccountManage holds a current user when the button is tapped, because getId is
        // called on the result of getUser directly.
        saveCollectionApi.setUserId(AccountManage.getInstance().getUser().getId());
        EasyHttp.post(lifecycleOwner)
                .api(saveCollectionApi)
                .request(new OnHttpListener<HttpData<String>>() {

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // The flag is set before notifyDataSetChanged so the rebind draws the
                        // minus icon. The tip joins the symbol with the str_add_home string, is
                        // tinted with PaletteColor.color, sits at the top, and dismisses after
                        // 2000 ms.
                        coinData.setIsCollection(1);
                        notifyDataSetChanged();
                        TextInfo textInfo = new TextInfo();
                        textInfo.setFontColor(PaletteColor.color);
                        PopTip.build()
                                .autoDismiss(2000)
                                .setIconResId(R.mipmap.check_circle_blue)
                                .setAutoTintIconInLightOrDarkMode(true)
                                .setMessage(coinData.getSymbol() + mContext.getString(R.string.str_add_home))
                                .setMessageTextInfo(textInfo)
                                .setAlign(DialogXStyle.PopTipSettings.ALIGN.TOP)
                                .show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        TextInfo textInfo = new TextInfo();
                        textInfo.setFontColor(mContext.getResources().getColor(R.color.red));
                        PopTip.build()
                                .autoDismiss(2000)
                                .setIconResId(R.mipmap.icon_alert)
                                .setAutoTintIconInLightOrDarkMode(false)
                                .setMessage(e.getMessage())
                                .setMessageTextInfo(textInfo)
                                .setAlign(DialogXStyle.PopTipSettings.ALIGN.TOP)
                                .show();
                    }
                });
    }

    /**
     * Same request flow as saveCollection, but sent through CancelCollectionApi. No tip is shown
     * on success.
     */
    private void cancelCollection(SearchCoinData coinData) {
        CancelCollectionApi cancelCollectionApi = new CancelCollectionApi();
        cancelCollectionApi.setSymbol(coinData.getSlug());
        cancelCollectionApi.setUserId(AccountManage.getInstance().getUser().getId());
        EasyHttp.post(lifecycleOwner)
                .api(cancelCollectionApi)
                .request(new OnHttpListener<HttpData<String>>() {

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // The flag is reset to 0 only on success. On failure the icon stays as is
                        // and an error tip is shown.
                        coinData.setIsCollection(0);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Exception e) {
                        TextInfo textInfo = new TextInfo();
                        textInfo.setFontColor(mContext.getResources().getColor(R.color.red));
                        PopTip.build()
                                .autoDismiss(2000)
                                .setIconResId(R.mipmap.icon_alert)
                                .setAutoTintIconInLightOrDarkMode(false)
                                .setMessage(e.getMessage())
                                .setMessageTextInfo(textInfo)
                                .setAlign(DialogXStyle.PopTipSettings.ALIGN.TOP)
                                .show();
                    }
                });
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.search_item_layout;
    }

    /**
     * Holder for search rows, with views from search_item_layout.
     */
    static class ViewHolder extends BaseViewHolder {
        final ImageView iv_icon_img;
        final TextView tv_icon_name;
        final TextView tv_chain;
        final TextView tv_icon_percen;
        final TextView tv_icon_last_price;
        final ImageView iv_icon_collect;

        public ViewHolder(View view) {
            super(view);
            iv_icon_img = view.findViewById(R.id.iv_icon_img);
            tv_icon_name = view.findViewById(R.id.tv_icon_name);
            tv_chain = view.findViewById(R.id.tv_chain);
            tv_icon_percen = view.findViewById(R.id.tv_icon_percen);
            tv_icon_last_price = view.findViewById(R.id.tv_icon_last_price);
            iv_icon_collect = view.findViewById(R.id.iv_icon_collect);
        }
    }
}
