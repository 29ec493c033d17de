/*
 * Binds each stored DApp into a row of R.layout.item_collect. A row shows a horizontal list of
 * categories parsed from a JSON array string and a strip of overlapping chain logos. It also shows
 * the name, the description, a circular logo and a collected marker read from DappHelper. The
 * row's more button opens a full-screen sheet that copies the DApp link or toggles its collected
 * state. A toggle writes through DappHelper, posts event 10004, calls the onDataChange callback
 * and removes the row from this adapter. The isCollect field is shared by every row and by the
 * sheet, so each reader reloads it from DappHelper just before using it.
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.json.JSONArray;
import org.json.JSONException;

public class DappCollectAdapter extends HasEmptyViewAdapter<DappData, BaseViewHolder> {
    /**
     * Callback supplied by the owner. It is called once after every collect or uncollect done from
     * a row's sheet, after event 10004 is posted and before the row is removed.
     */
    private onDataChange onDataChange;

    public DappCollectAdapter(List<DappData> datas, onDataChange onDataChange) {
        super(R.layout.item_collect, datas);
        this.onDataChange = onDataChange;
    }

    @Override
    protected void convert(BaseViewHolder holder, final DappData dappData) {
        // A null item is skipped, so the recycled row's views keep whatever they showed before.
        if (dappData != null) {
            RecyclerView categories_list = holder.findView(R.id.categories_list);
            try {
                // Categories arrive as a JSON array string; for example ["a","b"] gives two
                // entries shown left to right. A malformed string throws JSONException, which the
                // catch below rethrows as a RuntimeException out of convert.
                JSONArray ja = new JSONArray(dappData.getDappCategories());
                List<String> list = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++) {
                    list.add(ja.getString(i));
                }
                // A new layout manager and adapter are set on every bind because the holder is
                // recycled across different items.
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                categories_list.setLayoutManager(mLayoutManager);
                DappCategoriesAdapter dappListAdapter = new DappCategoriesAdapter(list);
                categories_list.setAdapter(dappListAdapter);

                //chain
                RecyclerView include_list = holder.getView(R.id.include_list);
                LinearLayoutManager ll = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                include_list.setLayoutManager(ll);
                List<String> url_list = new ArrayList<>();
                // One logo URL is collected per DappChain, in the order the data lists them.
                for (DappChain dappChain : dappData.getDappChain()) {
                    url_list.add(dappChain.getLogoUrl());
                }

                // convert runs again each time a recycled holder is rebound. Adding the decoration
                // only when none is attached keeps a single -5dp overlap instead of stacking one
                // more per bind.
                if (include_list.getItemDecorationCount() == 0) {
                    include_list.addItemDecoration(new DappItemDecoration());
                }
                DappChainLogoAdapter adapter = new DappChainLogoAdapter(url_list);
                include_list.setAdapter(adapter);

                holder.setText(R.id.dapp_name, dappData.getDappName());
                if (!TextUtils.isEmpty(dappData.getDappLogo())) {
                    ImageView icon = holder.getView(R.id.dapp_icon);
                    GlideApp.with(getContext())
                            .load(dappData.getDappLogo())
                            .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop())).into(icon);
                } else {
                    // Without a logo, the pending Glide load and the drawable are both cleared so
                    // a recycled row does not show the previous item's icon.
                    ImageView icon = holder.getView(R.id.dapp_icon);
                    GlideApp.with(getContext()).clear(icon);
                    icon.setImageDrawable(null);
                }
                holder.setText(R.id.dapp_dec, dappData.getDappDescription());
                // Written to the shared field; here only this row's marker reads the value.
                isCollect = DappHelper.isCollect(dappData.getId());
                if (isCollect) {
                    holder.setVisible(R.id.isCollection, true);
                } else {
                    holder.setVisible(R.id.isCollection, false);
                }
                ImageView more = holder.findView(R.id.dapp_more);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet content is bound each time the more button is tapped, so its
                        // label reflects the stored state at that moment.
                        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.dapp_bottom_dialog) {

                            @Override
                            public void onBind(final FullScreenDialog dialog, View v) {
                                TextView copyLink, collect, cancel;
                                copyLink = v.findViewById(R.id.copyLink);
                                collect = v.findViewById(R.id.collect);
                                cancel = v.findViewById(R.id.cancel);
                                // Reloaded here because the shared field may hold the value of
                                // whichever row was bound last, not the row whose button was
                                // tapped.
                                isCollect = DappHelper.isCollect(dappData.getId());
                                if(isCollect){
                                    // A collected DApp gets the red cancel label; any other gets
                                    // the normal text color and the collect label.
                                    collect.setTextColor(getContext().getColor(R.color.color_EF3D3D));
                                    collect.setText(R.string.str_cancel_collect_dapp);
                                }else {
                                    collect.setTextColor(getContext().getColor(R.color.dialog_txt_color));
                                    collect.setText(getContext().getString(R.string.str_collect_dapp));
                                }
                                copyLink.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SystemHelper.copyString(dappData.getDappLink());
                                        ToastUtils.show(getContext().getString(R.string.common_copy));
                                        dialog.dismiss();
                                    }
                                });

                                collect.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Branches on the value reloaded when the sheet was bound.
                                        if (!isCollect) {
                                            DappHelper.collect(dappData);
                                            ToastUtils.show(getContext().getString(R.string.str_iscollection));
                                        } else {
                                            DappHelper.cancelCollect(dappData);
                                            ToastUtils.show(getContext().getString(R.string.str_cancelled));
                                        }

                                        // Flipped to match what was just written to DappHelper.
                                        // The 10004 posted next is handled by
                                        // DappCollectionFragment.onEvent, which reloads its
                                        // collection strip from storage.
                                        isCollect = !isCollect;
                                        //刷新收藏列表
                                        EventBus.getDefault().post(new EventBusData(10004));
                                        onDataChange.onChange();
                                        // The row is removed in both branches, so this list drops
                                        // the item whether it was just collected or uncollected.
                                        remove(dappData);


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
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }
    }

    /**
     * Shared by all rows and every open sheet; convert and onBind both overwrite it from
     * DappHelper before reading it.
     */
    private boolean isCollect;
}
