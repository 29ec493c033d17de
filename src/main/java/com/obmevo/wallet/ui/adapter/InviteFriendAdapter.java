/*
 * Fills each invite row with the invitation date and the invitee's uid taken from an
 * InviteFriendData item.
 */
package com.obmevo.wallet.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.InviteFriendData;
import com.obmevo.wallet.utils.TimeUtils;

import java.util.List;

public class InviteFriendAdapter extends BaseQuickAdapter<InviteFriendData, BaseViewHolder> {
    public InviteFriendAdapter(List<InviteFriendData> data) {
        super(R.layout.item_invite_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteFriendData item) {
        // createTime is treated as seconds and scaled to milliseconds; the long literal keeps the
        // product in long arithmetic, e.g. 3000000 seconds gives 3000000000 ms, past the int
        // range.
        helper.setText(R.id.tv_invite_time, TimeUtils.millis2String(item.createTime * 1000L, "yyyy-MM-dd"))
                .setText(R.id.tv_invitee, item.uid);
    }
}
