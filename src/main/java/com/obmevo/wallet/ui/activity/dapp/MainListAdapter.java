/*
 * Renders each home section as a titled horizontal grid of dApps, with a link to the full
 * category. The title is the edited name when there is one, otherwise the name with its first
 * letter in upper case. Taps go through one shared confirm dialog when the dApp has a risk tip;
 * otherwise the home page is recorded as the source and DappActivity opens directly.
 */
package com.obmevo.wallet.ui.activity.dapp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.HasEmptyViewAdapter;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.ui.dialog.DappGoDialog;

import java.util.List;

public class MainListAdapter extends HasEmptyViewAdapter<MainData, BaseViewHolder> {
    Context mContext;
    public MainListAdapter(List<MainData> socialList, Context context) {
        super(R.layout.dapp_main_list,socialList);
        mContext = context;
        // Built once per adapter and reused by the item taps of every section; completing it opens
        // DappActivity with the chosen dApp.
        builder = new DappGoDialog.Builder(mContext,false)
                .setListener(new DappGoDialog.OnListener() {
                    @Override
                    public void onCompleted(BaseDialog dialog, DappData data) {
                        DappActivity.Companion.showActivity(mContext, data);
                    }
                });
    }

    DappGoDialog.Builder builder;
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, MainData socialData) {
        if(socialData!=null){
            String name = socialData.getName();
            // The name must hold at least one character, or substring throws; e.g. "defi" becomes
            // "Defi".
            String firstLetter = name.substring(0,1);
            String afterFirst = name.substring(1);
            String upperCase = firstLetter.toUpperCase()+afterFirst;
            baseViewHolder.setText(R.id.list_title,!TextUtils.isEmpty(socialData.getEditName())?socialData.getEditName():upperCase);

            LinearLayout list_more  = (LinearLayout) baseViewHolder.getView(R.id.list_more);
            RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.main_list_child);

            // Up to three rows, one per item for short lists; e.g. 2 items give 2 rows and 7 give
            // 3, while 0 falls back to 1 because a grid needs at least one span.
            int columns = Math.min(socialData.getList().size(), 3);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columns == 0 ? 1:columns, GridLayoutManager.HORIZONTAL,false);
            recyclerView.setLayoutManager(layoutManager);
            DappMainAdapter dappMainAdapter =  new DappMainAdapter(socialData.getList());
            recyclerView.setAdapter(dappMainAdapter);
            dappMainAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    // needClose is set to true on the shared builder at each tap, before any risk
                    // check.
                    builder.setNeedClose(true);
                    DappData dappData =  (DappData)baseQuickAdapter.getItem(i);
                    if(dappData.getRiskTip()==1){
                        builder.setData(dappData,0).show();
                    }else{
                        EventConstans.prePage = "dApp.home";
                        EventConstans.preArea = "";
                        DappActivity.Companion.showActivity(mContext,dappData);
                    }

                }
            });

            list_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the category page with both the raw name and the display name.
                    ClassifyActivity.start(mContext,socialData.getName(),socialData.getEditName());
                }
            });
        }
    }
}
