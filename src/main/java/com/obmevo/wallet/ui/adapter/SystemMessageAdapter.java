/*
 * Shows system messages with a title, the content, a formatted time and an unread marker.
 */
package com.obmevo.wallet.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.model.MesageData;
import com.obmevo.wallet.utils.TimesUtils;

import java.util.List;

public class SystemMessageAdapter extends HasEmptyViewAdapter<MesageData,BaseViewHolder> {

    public SystemMessageAdapter(List<MesageData> data) {
        super(R.layout.item_system_message_layout,data);
    }
    @Override
    protected void convert(@NonNull @org.jetbrains.annotations.NotNull BaseViewHolder holder, MesageData item) {
        holder.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_message_content,item.getContent())
                .setText(R.id.tv_msg_time,TimesUtils.getTimeStr(item.getCreateTime()*1000L,"HH:mm MM/dd"));
        // The marker is hidden when isRead equals 1; any other value keeps it shown.
        holder.setGone(R.id.iv_is_has_read,item.getIsRead()==1);
    }
}
