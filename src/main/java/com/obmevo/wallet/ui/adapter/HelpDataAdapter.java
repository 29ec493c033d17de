/*
 * Binds help-centre rows of two item types: title rows (type 0) and content rows (type 1), each
 * mapped to its own layout in the constructor. It also wires a retry button for one special view
 * type and forwards its clicks to an onRetryLitsener. That listener can be given in the
 * constructor or replaced later with the setter.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.HelpCenterData;
import com.obmevo.wallet.palette.widget.PaletteColor;

import java.util.List;

public class HelpDataAdapter extends BaseMultiItemQuickAdapter<HelpCenterData, BaseViewHolder> {
    onRetryLitsener onRetryLitsener;

    public void setOnRetryLitsener(HelpDataAdapter.onRetryLitsener onRetryLitsener) {
        this.onRetryLitsener = onRetryLitsener;
    }

    public HelpDataAdapter(List<HelpCenterData> data, onRetryLitsener onRetryLitsener) {
        super(data);
        this.onRetryLitsener = onRetryLitsener;
        addItemType(0, R.layout.item_help_center_title_layout);
        addItemType(1, R.layout.item_help_center_content_layout);

    }


    @Override
    protected void convert(BaseViewHolder helper, HelpCenterData item) {
        switch (item.getItemType()) {
            case 0:

                final ImageView view = helper.getView(R.id.iv_title);

                // A title equal to the localized common-problem string gets the help icon, and
                // every other title gets the guide icon. Because equals is called on the resource
                // string, a null title does not throw; it just gets the guide icon.
                if (getContext().getString(R.string.str_comon_problem).equals(item.getHelpTitle())) {
                    view.setImageResource(R.mipmap.ic_my_icon_help);

                } else {
                    view.setImageResource(R.mipmap.ic_guide);

                }

                String help_title = item.getHelpTitle();
                helper.setText(R.id.tv_help_title, help_title);
                break;
            case 1:
                helper.setText(R.id.tv_help_content_title, item.getHelpTitle());
                break;

        }


    }

    /**
     * Calls the base binding first, so normal rows go through convert before the retry check. For
     * the retry row, the button is tinted with the current PaletteColor.color on each bind, and
     * its click listener is replaced.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // view type of the retry (error state) item
        if (getItemViewType(position) == 268436821) {
            final Button view = holder.getView(R.id.txt_retry);
            view.setBackgroundTintList(ColorStateList.valueOf(PaletteColor.color));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetryLitsener.onRetryClick();
                }
            });
        }

    }

    /**
     * Callback run when the retry button is tapped.
     */
    public interface onRetryLitsener {
        void onRetryClick();
    }
}
