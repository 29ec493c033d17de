/*
 * Binds rows of three home shortcuts and forwards their taps to an OnClickBack callback:
 * rl_tranfer calls onSend, rl_collect_money calls onCollect, and rl_dh calls onTransfer. The item
 * data is not read, so every row binds the same way.
 */
package com.obmevo.wallet.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.IconBusTypeData;

import java.util.List;

/**
 * @Description:首页
 */
public class HomeTypeAdapter extends BaseQuickAdapter<IconBusTypeData, BaseViewHolder> {
    /**
     * Read at click time rather than bind time, so a callback set after rows are bound still
     * receives taps. While it is null, taps do nothing.
     */
    private OnClickBack clickBack;

    public void setClickBack(OnClickBack clickBack) {
        this.clickBack = clickBack;
    }

    public HomeTypeAdapter(List<IconBusTypeData> data) {
        super(R.layout.rv_item_home_types_layout, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, IconBusTypeData item) {
        helper.getView(R.id.rl_tranfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickBack != null) {
                    clickBack.onSend();
                }
            }
        });
        helper.getView(R.id.rl_collect_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickBack != null) {
                    clickBack.onCollect();
                }
            }
        });
        helper.getView(R.id.rl_dh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickBack != null) {
                    clickBack.onTransfer();
                }
            }
        });


    }

    /**
     * One method for each shortcut view, called on the main thread from the click listeners set in
     * convert.
     */
    public interface OnClickBack {
        void onSend();

        void onCollect();

        void onTransfer();

    }

}
