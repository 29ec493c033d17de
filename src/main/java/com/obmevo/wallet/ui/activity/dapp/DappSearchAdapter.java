/*
 * Binds each search result row: name, description, a horizontal strip of chain logos, a collected
 * marker and a round logo. The row's more button opens a full-screen sheet that copies the site
 * address or toggles the entry's collected state through DappHelper. A toggle posts an EventBus
 * event and rebinds every row so the markers match. The isCollect field is shared by all rows and
 * is read again from DappHelper each time a row binds or a sheet opens.
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.litpal.db.DappChain;
import com.obmevo.wallet.litpal.helper.DappHelper;
import com.obmevo.wallet.utils.SystemHelper;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DappSearchAdapter extends HasEmptyViewAdapter<DappData, BaseViewHolder> {
    /**
     * Holds the collected state from the most recent row bind or sheet opening; a sheet's toggle
     * uses the value read when that sheet was bound.
     */
    boolean isCollect = false;
    public DappSearchAdapter(List<DappData> dappData) {
        super(R.layout.item_search,dappData);
    }
    /**
     * One decoration instance shared by every chain-logo strip.
     */
    DappItemDecoration dappItemDecoration =  new DappItemDecoration();
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, DappData dappData) {
        if(dappData!=null){
            baseViewHolder.setText(R.id.dapp_name,dappData.getDappName());
            baseViewHolder.setText(R.id.dapp_dec,dappData.getDappDescription());
            RecyclerView include_list = baseViewHolder.getView(R.id.include_list);
            // A fresh layout manager and logo adapter are set on each bind, because a recycled row
            // may now show a different entry.
            include_list.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
            List<String> listUrl = new ArrayList<>();
            // Gathers each chain's logo address in order; getDappChain must not return null here,
            // or the loop throws.
            for(DappChain dappChain : dappData.getDappChain()){
                listUrl.add(dappChain.getLogoUrl());
            }
            // The decoration is added only once per strip, so a recycled row does not stack
            // spacing each time it binds.
            if(include_list.getItemDecorationCount()==0){
                include_list.addItemDecoration(dappItemDecoration);
            }

            DappChainLogoAdapter dappChainLogoAdapter =  new DappChainLogoAdapter(listUrl);
            include_list.setAdapter(dappChainLogoAdapter);

            isCollect = DappHelper.isCollect(dappData.getId());
            if(isCollect){
                baseViewHolder.setVisible(R.id.isCollection,true);
            }else{
                baseViewHolder.setVisible(R.id.isCollection,false);
            }

            // With no logo, any pending load is cleared and the image emptied, so a recycled row
            // does not keep the previous entry's icon.
            if(!TextUtils.isEmpty(dappData.getDappLogo())){
                ImageView view = (ImageView) baseViewHolder.getView(R.id.dapp_icon);
                // Center-crop followed by circle-crop gives a filled, round icon.
                MultiTransformation multiTransformation = new MultiTransformation(
                        new CenterCrop(),
                        new CircleCrop()
                );
                GlideApp.with(getContext())
                        .load(dappData.getDappLogo())
                        .transform(multiTransformation)
                        .into(view);
            }else{
                ImageView view = (ImageView) baseViewHolder.getView(R.id.dapp_icon);
                GlideApp.with(getContext()).clear(view);
                view.setImageDrawable(null);
            }

            ImageView dappMore = baseViewHolder.getView(R.id.dapp_more);

            dappMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.dapp_bottom_dialog) {
                        @Override
                        public void onBind(FullScreenDialog dialog, View v) {
                            TextView copyLink = v.findViewById(R.id.copyLink);
                            TextView collect = v.findViewById(R.id.collect);
                            TextView cancel = v.findViewById(R.id.cancel);

                            // Read again when the sheet opens, so the label and colour reflect
                            // changes made since the row was bound.
                            isCollect = DappHelper.isCollect(dappData.getId());
                            if(isCollect){
                                collect.setTextColor(getContext().getColor(R.color.color_EF3D3D));
                                collect.setText(R.string.str_cancel_collect_dapp);
                            }else{
                                collect.setTextColor(getContext().getColor(R.color.dialog_txt_color));
                                collect.setText(getContext().getString(R.string.str_collect_dapp));
                            }

                            copyLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SystemHelper.copyString(dappData.getDappWebsite());
                                    ToastUtils.show(getContext().getString(R.string.common_copy));
                                    dialog.dismiss();
                                }
                            });

                            collect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Collects or uncollects according to the state read when the
                                    // sheet opened, then flips that state.
                                    if(!isCollect){
                                        DappHelper.collect(dappData);
                                        ToastUtils.show(getContext().getString(R.string.str_iscollection));
                                    }else{
                                        DappHelper.cancelCollect(dappData);
                                        ToastUtils.show(getContext().getString(R.string.str_cancelled));
                                    }
                                    isCollect = !isCollect;
                                    // Other EventBus subscribers are told that the collection
                                    // changed, and rebinding the rows updates each collected
                                    // marker.
                                    EventBus.getDefault().post(new EventBusData(10004));
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            });

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }
            });
        }
    }
}
