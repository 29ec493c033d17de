package com.obmevo.wallet.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.http.model.CreateWalletSelectData;

import java.util.ArrayList;

/**
 * Shows option titles whose text color follows each item's selected flag. When enabled at
 * construction, a background marking the selection is also drawn.
 */
public class CreateWalletTab2Adapter extends BaseQuickAdapter<CreateWalletSelectData, BaseViewHolder> {

    /**
     * Fixed at construction. When false, this adapter never sets the background of strTv, so it
     * stays as the layout defines it.
     */
    private boolean showSelect = false;

    public CreateWalletTab2Adapter(ArrayList<CreateWalletSelectData> list, boolean show) {
        super(R.layout.adapter_create_wallet_tab2, list);
        this.showSelect = show;// 是否显示选择效果
    }

    @Override
    protected void convert(BaseViewHolder helper, CreateWalletSelectData item) {
        // The color is read from the application's resources with a null theme; a selected item
        // gets color_eaecf2 and any other item gets color_1b2130.
        helper.setText(R.id.strTv, item.getTitle())
                .setTextColor(R.id.strTv, AppApplication
                        .getInstance().getResources()
                        .getColor(item.isSelected()? R.color.color_eaecf2:R.color.color_1b2130, null));
        if (showSelect) {
            if (item.isSelected()) {
                helper.setBackgroundResource(R.id.strTv, R.drawable.countdown_selector);
            } else {
                helper.setBackgroundResource(R.id.strTv, R.drawable.create_wallet_b_eaecf2);
            }
        }
    }
}
