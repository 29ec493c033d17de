/*
 * Lists DApp history rows in R.layout.dapp_record_item_layout, each showing a name, a website and
 * a circular logo, plus a delete button. Deleting removes the record through DappHelper, drops the
 * row from this adapter and then calls the owner's onDataChange callback.
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.litpal.helper.DappHelper;

import java.util.List;

public class DappRecordAdapter extends HasEmptyViewAdapter<DappData, BaseViewHolder> {
    /**
     * Owner callback, called once after each deletion, when the row is already gone from the list.
     */
    onDataChange onDataChange;

    public DappRecordAdapter(List<DappData> datas, onDataChange onDataChange) {
        super(R.layout.dapp_record_item_layout, datas);
        this.onDataChange = onDataChange;

    }

    @Override
    protected void convert(BaseViewHolder holder, final DappData t) {
        if (t != null) {
            holder.setText(R.id.dapp_name, t.getDappName());
            // The second text line shows the website, where the other DApp adapters show the
            // description.
            holder.setText(R.id.dapp_dec, t.getDappWebsite());
            ImageView icon = holder.getView(R.id.dapp_icon);
            ImageView delete =holder.getView(R.id.delete);
            // The listener is replaced on every bind and captures the current item, so a recycled
            // row deletes the DApp it now shows.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the history flag first (a collected DApp keeps its row), then the
                    // list row, so onChange sees both already updated.
                    DappHelper.deleteRecord(t.getId());
                    remove(t);
                    onDataChange.onChange();
                }
            });
            // An empty logo clears any pending load and the old drawable, then returns before the
            // Glide load.
            if (TextUtils.isEmpty(t.getDappLogo())) {
                GlideApp.with(getContext()).clear(icon);
                icon.setImageDrawable(null);
                return;
            }
            GlideApp.with(getContext())
                    .load(t.getDappLogo())
                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop())).into(icon);
        }
    }
}
