package com.obmevo.wallet.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.obmevo.wallet.R;
import com.obmevo.wallet.litpal.db.WalletConnectDB;

import java.util.List;

/**
 * The saved WalletConnect sessions: DApp icon, name, url and connect time. Each row swipes left to
 * show a delete button (id right); the row content has id content.
 */
public class WalletConnectAdapter extends BaseQuickAdapter<WalletConnectDB, BaseViewHolder> {

    /**
     * Defaults to false, so rows cannot swipe left until setSwipe(true) is called.
     */
    private boolean canSwipe;

    public WalletConnectAdapter(List<WalletConnectDB> list) {
        super(R.layout.h10_item_wallet_connect, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletConnectDB item) {
        // With no name, the url stands in for it.
        helper.setText(R.id.h10_wc_name, TextUtils.isEmpty(item.getDapp_name()) ? item.getDapp_url() : item.getDapp_name());
        helper.setText(R.id.h10_wc_url, item.getDapp_url());
        helper.setText(R.id.h10_wc_time, item.getConnectTime());
        ImageView iconView = helper.getView(R.id.h10_wc_icon);
        Glide.with(getContext())
                .load(item.getDapp_icon())
                .placeholder(R.mipmap.ic_null_symbol)
                .error(R.mipmap.ic_null_symbol)
                .into(iconView);
        EasySwipeMenuLayout swipeLayout = helper.getView(R.id.h10_wc_swipe);
        swipeLayout.setCanLeftSwipe(canSwipe);
    }

    /**
     * Only rows bound after this call see the new value.
     */
    public void setSwipe(boolean isSwipe) {
        canSwipe = isSwipe;
    }
}
