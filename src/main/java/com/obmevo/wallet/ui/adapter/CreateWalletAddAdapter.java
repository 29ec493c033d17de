/*
 * Shows selectable options with a title, an image loaded from its URL through Glide, and a
 * selection icon. The check image depends on the global Constants.greenStyle setting.
 */
package com.obmevo.wallet.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.CreateWalletSelectData;
import com.obmevo.wallet.utils.Constants;

import java.util.List;

public class CreateWalletAddAdapter extends BaseQuickAdapter<CreateWalletSelectData, BaseViewHolder> {
    public CreateWalletAddAdapter(List<CreateWalletSelectData> list) {
        super(R.layout.item_create_wallet_add1, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreateWalletSelectData item) {
        helper.setText(R.id.headTv, item.getTitle());
        ImageView iconImgv = helper.getView(R.id.iconImgv);
        GlideApp.with(getContext()).load(item.getImgUrl()).into(iconImgv);
        // With greenStyle 0 a selected item gets the green check, and with 1 the blue one. Any
        // other value sets no image, so a recycled row keeps the image it showed before.
        if (item.isSelected()) {
            switch (Constants.greenStyle) {
                case 0:
                    helper.setImageResource(R.id.selectImgv, R.mipmap.ic_selected_green);
                    break;
                case 1:
                    helper.setImageResource(R.id.selectImgv, R.mipmap.ic_selected_blue);
                    break;
                default:
                    break;
            }
        } else {
            helper.setImageResource(R.id.selectImgv, R.mipmap.ic_icon_unselect);
        }
    }
}
