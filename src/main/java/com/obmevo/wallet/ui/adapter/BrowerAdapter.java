/*
 * Shows browsing-history records as swipeable rows. Each row has the title, or the domain when the
 * title is empty; the web URL; the site icon via Glide; and a divider that is hidden under the
 * last row. Left swipe on every row follows a single flag set through setSwipe.
 */
package com.obmevo.wallet.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.litpal.db.WebHistoryDB;
import com.obmevo.wallet.other.utils.StringCheckUtil;

import java.util.List;

public class BrowerAdapter extends BaseQuickAdapter<WebHistoryDB, BaseViewHolder> {

    /**
     * Shared by all rows and false until setSwipe is called.
     */
    private boolean canSwipe;

    public BrowerAdapter(List<WebHistoryDB> webList) {
        super(R.layout.item_4brower, webList);
    }

    @Override
    protected void convert(BaseViewHolder helper, WebHistoryDB item) {
        if (item != null) {
            // A record with an empty title shows its domain in the name field instead.
            if (TextUtils.isEmpty(item.getTitle())) {
                helper.setText(R.id.nameTv, item.getDomainUrl());
            } else {
                helper.setText(R.id.nameTv, item.getTitle());
            }
            // When the URL is empty, phoneTv is cleared for this row.
            if (StringCheckUtil.isNotEmpty(item.getWebUrl())) {
                int startIndex = item.getWebUrl().indexOf(item.getDomainUrl());
                item.getWebUrl().substring(startIndex);
                helper.setText(R.id.phoneTv, item.getWebUrl());
            } else {
                helper.setText(R.id.phoneTv, "");
            }
            ImageView iconImgv = helper.getView(R.id.iconImgv);
            GlideApp.with(getContext())
                    .load(item.getIconUrl())
                    .placeholder(R.mipmap.ic_null_symbol)
                    .error(R.mipmap.ic_null_symbol)
                    .into(iconImgv);
            // For example, with 4 records the row at position 3 hides its divider. Both branches
            // call setGone so that recycled rows are reset.
            int mPosition = helper.getAdapterPosition();//获取当前的position
            if (getData().size() - 1 == mPosition) {
                helper.setGone(R.id.lineView, true);
            } else {
                helper.setGone(R.id.lineView, false);
            }
            EasySwipeMenuLayout swipeMl = helper.getView(R.id.swipeMl);
            // canSwipe is read only at bind time, so rows already on screen change only when they
            // are bound again.
            swipeMl.setCanLeftSwipe(canSwipe);
        }
    }

    /**
     * Only stores the flag; the caller must refresh the list for visible rows to follow it.
     */
    public void setSwipe(boolean isSwipe){
        canSwipe = isSwipe;
    }
}
