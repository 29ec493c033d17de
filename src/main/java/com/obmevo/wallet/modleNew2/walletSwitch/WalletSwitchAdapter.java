/*
 * Binds one wallet row for the switcher lists. It shows the wallet name from GlobalHelper and a
 * tick only on the current wallet. Depending on whether the wallet has an encrypted mnemonic, the
 * row shows either its address and main chain icon or a fixed label and image.
 */
package com.obmevo.wallet.modleNew2.walletSwitch;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;

import java.util.List;

public class WalletSwitchAdapter extends BaseQuickAdapter<WalletDataDB, BaseViewHolder> {
    public WalletSwitchAdapter(List<WalletDataDB> data) {
        super(R.layout.item_wallet_switch, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, WalletDataDB item) {
        // The row's position decides the divider: the last row in the data has no line below it,
        // every other row does.
        int index = getItemPosition(item);
        holder.setText(R.id.tvMainWalletName, GlobalHelper.getWalletName(item.getCreateTag(), AppApplication.getInstance().getString(R.string.str_main_wallet) + ""));
        ImageView imgAmazingIcon = (ImageView) holder.findView(R.id.imgAmazingIcon);
        ImageView select = holder.findView(R.id.select);
        ImageView imgSelect = holder.findView(R.id.imgSelect);
        Drawable fromHtml = imgAmazingIcon.getDrawable();
        if (GlobalHelper.WalletID.equals(item.getCreateTag())) {
            select.setVisibility(View.VISIBLE);
        } else {
            select.setVisibility(View.GONE);
        }
        // The icon's existing drawable is tinted white and set back on the view rather than
        // replaced.
        fromHtml.setTint(getContext().getColor(R.color.white));
        imgAmazingIcon.setImageDrawable(fromHtml);
        //钱包名，图标
        if (TextUtils.isEmpty(item.getEncryptMnemonic())){
            // Wallets without an encrypted mnemonic show their address and the icon of the chain's
            // main coin. When no main coin is stored, the image is cleared, so a recycled view
            // does not keep another row's icon.
            holder.setGone(R.id.note, false);
            holder.setText(R.id.note, item.getAddress());
            CoinManageDB mainCoin = CoinManageDBHelper.getMainCoin(item.getNet());
            if (mainCoin!=null) {
                GlideApp.with(getContext()).load(mainCoin.getChainIcon()).into(imgSelect);
            } else {
                GlideApp.with(getContext()).clear(imgSelect);
                imgSelect.setImageDrawable(null);
            }
        }else {
            // Mnemonic wallets hide the note and use a fixed image instead of a chain icon.
            holder.setGone(R.id.note, true);
            holder.setText(R.id.note, getContext().getString(R.string.str_variety_wallet));
            holder.setImageDrawable(R.id.imgSelect, getContext().getResources().getDrawable(R.mipmap.app_about_us));
        }
        holder.findView(R.id.line).setVisibility(index == getData().size() - 1 ? View.GONE : View.VISIBLE);
        ((EasySwipeMenuLayout) holder.getView(R.id.swipeMl)).setCanLeftSwipe(true);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
