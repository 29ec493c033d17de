package com.obmevo.wallet.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.model.TransationMesageData;
import com.obmevo.wallet.utils.TimesUtils;

import java.util.List;

/**
 * Rows of the transaction message tab: title, content, time and an unread dot, laid out like the
 * system messages.
 */
public class TransationMessageAdapter extends HasEmptyViewAdapter<TransationMesageData, BaseViewHolder> {

    public TransationMessageAdapter(List<TransationMesageData> data) {
        super(R.layout.item_system_message_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TransationMesageData item) {
        // createTime is in seconds.
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_message_content, item.getContent())
                .setText(R.id.tv_msg_time, TimesUtils.getTimeStr(item.getCreateTime() * 1000L, "HH:mm MM/dd"));
        // The unread dot is hidden once the message is read (isRead 1).
        holder.setGone(R.id.iv_is_has_read, item.getIsRead() == 1);
    }
}
