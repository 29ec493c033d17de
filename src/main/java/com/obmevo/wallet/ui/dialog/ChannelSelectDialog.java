/*
 * Builds a bottom-anchored dialog that lists payment channels for one asset and reports which one
 * the user picks. The Builder inflates the layout and picks light or dark colours. It then hands
 * the given channel list to a private ChannelAdapter. A row click in the adapter goes to the
 * Builder's OnListener as onCompleted, along with the dialog. The close icon dismisses the dialog
 * when auto-dismiss is on and then calls onCancel. Both click paths read mListener only when the
 * click happens, so setListener still takes effect if it is called after construction.
 */
package com.obmevo.wallet.ui.dialog;

import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.base.BaseDialog;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.http.api.GetChannelsApi;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.palette.widget.PaletteColor;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Container only: all behaviour lives in the nested Builder, adapter and listener types.
 */
public final class ChannelSelectDialog {

    /**
     * All views are looked up and wired in the constructor. The setters below only change the
     * callback, the dismissal behaviour and the hint text afterwards.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder> {
        /**
         * Read at click time by the row-click bridge and by onClick. When it is null, row picks
         * are ignored, and the close icon only dismisses.
         */
        private OnListener mListener;
        private Context mContext;
        private ChannelAdapter mAdapter;
        private boolean sort = true ;
        private final RecyclerView rv;
        private final ImageView ac_done;
        /**
         * When false, tapping the close icon only notifies onCancel and leaves the dialog open.
         */
        private boolean mAutoDismiss = true;
        TextView channel_title;
        LinearLayout rootLl;
        LinearLayout main_ll;
        /**
         * Decided once in the constructor and passed to the adapter, so a theme change does not
         * recolour a dialog that is already built.
         */
        boolean isDark;
        /**
         * Unit text appended after each row's amount.
         */
        String symbol ;
        /**
         * The list must not be null, because the adapter's setData passes it to addAll. Its
         * entries are copied into the adapter's own list, so later changes to the caller's list do
         * not show.
         */
        public Builder(Context context, List<GetChannelsApi.Channel> list, String symbol) {
            super(context);
            this.mContext = context;
            setContentView(R.layout.channel_select_layout);
            setAnimStyle(ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            setCancelable(true);
            this.symbol = symbol ;
            rootLl = findViewById(R.id.rootLl);
            ac_done = findViewById(R.id.ac_done);
            channel_title = findViewById(R.id.channel_title);
            main_ll = findViewById(R.id.main_ll);
            rv = findViewById(R.id.channel_list);
            setOnClickListener(ac_done);
            // Theme rule: themeType 1 forces dark and 0 forces light. Any other value follows the
            // system night mode; for example, themeType 2 with MODE_NIGHT_YES gives dark.
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            int nightMode = uiModeManager.getNightMode();
            int themeType = AccountManage.getInstance().getThemeType();
            if (themeType == 1) {
                isDark = true;
            } else if (themeType == 0) {
                isDark = false;
            } else {
                if (nightMode == UiModeManager.MODE_NIGHT_YES) {
                    isDark = true;
                } else {
                    isDark = false;
                }
            }
            // Dark mode paints all three containers from colour resources. Light mode paints the
            // outer rootLl with the palette colour instead.
            if (isDark){
                rootLl.setBackground(getDrawable(R.color.color_444));
                rv.setBackground(getDrawable(R.color.color_333));
                main_ll.setBackground(getDrawable(R.color.color_333));
            } else {
                rv.setBackground(getDrawable(R.color.white));
                main_ll.setBackground(getDrawable(R.color.color_f9f9f9));
                rootLl.setBackgroundColor(PaletteColor.color);
            }
            rv.setLayoutManager(new LinearLayoutManager(context));
            // isDark and symbol are fixed when the adapter is created, so every row is styled and
            // suffixed the same way.
            mAdapter = new ChannelAdapter(isDark,symbol);
            mAdapter.setData(list);
            rv.setAdapter(mAdapter);

            // Bridges the adapter callback to OnListener. Nothing here dismisses the dialog after
            // a pick; the listener receives the dialog and can close it.
            mAdapter.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, GetChannelsApi.Channel coin) {
                    if (mListener != null) {
                        mListener.onCompleted(getDialog(), coin);
                    }
                }
            });
        }


        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The title goes only into the hint, after the search string and " - "; the view's text
         * stays unchanged.
         */
        public Builder setTitle(String title) {
            channel_title.setHint(""+getString(R.string.g_scan_search)+" - "+title);
            return this;
        }


        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == ac_done) {
                if (mAutoDismiss) {
                    dismiss();
                }
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }
    }

    /**
     * Keeps its own row list, replaced wholesale through setData. Each bind reads directly from
     * that list.
     */
    private static class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder>{
        private List<GetChannelsApi.Channel> list ;
        private OnItemClickListener adapterListener;
        private boolean isDark;
        String symbol;
        public ChannelAdapter(boolean isDark,String symbol) {
            list = new ArrayList<>();
            adapterListener = null;
            this.isDark = isDark;
            this.symbol = symbol ;
        }

        interface OnItemClickListener{
            void onItemClick(int position, GetChannelsApi.Channel coin);
        }

        @NonNull
        @Override
        public ChannelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.channel_item_layout, viewGroup,false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ChannelAdapter.ViewHolder viewHolder, int i) {
            GetChannelsApi.Channel db = list.get(i);
            // The index is captured at bind time and is what onItemClick reports. The full refresh
            // in setData rebinds every row, so the captured value tracks the current list.
            int position = i;
            // A null entry is counted by getItemCount but is neither bound nor given a click
            // handler.
            if (db != null){
                if (isDark) {
                    viewHolder.channel_ll.setBackgroundColor(UiUtils.getColor(R.color.color_444));
                    viewHolder.channel_name.setTextColor(UiUtils.getContext().getColor(R.color.white));
                    viewHolder.channel_num.setTextColor(UiUtils.getContext().getColor(R.color.white));
                    viewHolder.isBest.setTextColor(UiUtils.getContext().getColor(R.color.white));
                } else {
                    viewHolder.channel_ll.setBackgroundColor(UiUtils.getColor(R.color.color_F8F8F8));
                    viewHolder.channel_name.setTextColor(UiUtils.getContext().getColor(R.color.color_333));
                    viewHolder.channel_num.setTextColor(UiUtils.getContext().getColor(R.color.color_333));
                    viewHolder.isBest.setTextColor(UiUtils.getContext().getColor(R.color.color_61A197));
                }
                // Only the first row shows the isBest label, so which channel gets it depends
                // purely on the order the caller passed in. Both branches set visibility because
                // row views are reused.
                if (position == 0){
                    viewHolder.isBest.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.isBest.setVisibility(View.GONE);
                }
                
                viewHolder.channel_name.setText(db.getChannelName());
                // The text is the helper-formatted amount, a space, then symbol. The icon that
                // follows bypasses both Glide's disk and memory caches, so it is fetched again on
                // every bind.
                viewHolder.channel_num.setText(FilterHelper.filterSixIndexDoubleValue( db.getAmount()) +" "+symbol);
                // 处理图标
                GlideApp.with(UiUtils.getContext())
                        .load(db.getChannelIcon())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new CircleCrop()))
                        .into(viewHolder.channel_icon);
                // 处理点击事件
                viewHolder.channel_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set, the tap is ignored.
                        if (adapterListener != null){
                            adapterListener.onItemClick(position,db);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setOnItemClickListener(OnItemClickListener adapterListener) {
            this.adapterListener = adapterListener;
        }

        /**
         * The argument must be a different list object from the adapter's own, because the own
         * list is cleared before copying. notifyDataSetChanged then rebinds every row.
         */
        public void setData(List<GetChannelsApi.Channel> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Looks up the row's child views once per inflated row, so binding does not search the
         * layout again.
         */
        class ViewHolder extends RecyclerView.ViewHolder{
            ImageView channel_icon;
            TextView channel_name,channel_num,isBest;
            LinearLayout channel_ll;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                channel_icon = itemView.findViewById(R.id.channel_icon);
                channel_name = itemView.findViewById(R.id.channel_name);
                channel_num = itemView.findViewById(R.id.channel_num);
                isBest = itemView.findViewById(R.id.isBest);
                channel_ll = itemView.findViewById(R.id.channel_ll);
            }
        }
    }

    /**
     * onCompleted must be implemented. onCancel has an empty default, so cancel handling is
     * optional.
     */
    public interface OnListener {

        /**
         * 选择条目时回调
         *
         * @param coin       条目对象
         */
        void onCompleted(BaseDialog dialog, GetChannelsApi.Channel coin);

        /**
         * 取消选择时回调
         */
        default void onCancel(BaseDialog dialog) {}

    }
}
