/*
 * Shows a bottom sheet that lists CoinManageDB entries in a RecyclerView and reports the entry the
 * user taps. The Builder takes the list in its constructor and hands a copy to the private
 * ChainAdapter. Each row shows a name, a symbol, a balance and a round icon, plus a check mark.
 * The check mark follows the coinId passed to setCoinId, and when no coinId is set it follows
 * CoinManageDBHelper.getSelectChain(). A row tap reaches OnListener.onCompleted through the
 * adapter's item listener and does not dismiss the dialog. Only the close icon dismisses it, and
 * it then calls onCancel.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 底部对话框
 */
public final class BottomChainDialog {

    /**
     * onCompleted fires on each row tap; onCancel fires only from the close icon and does nothing
     * unless overridden.
     */
    public interface OnListener {
        void onCompleted(BaseDialog dialog, CoinManageDB chaindb);

        default void onCancel(BaseDialog dialog) {}
    }

    /**
     * coinId of -1 means no explicit selection, so the marks fall back to the stored selected
     * chain.
     */
    private static class ChainAdapter extends RecyclerView.Adapter<ChainAdapter.ViewHolder> {
        private List<CoinManageDB> list = new ArrayList<>();
        private OnItemClickListener adapterListener = null;
        private int coinId = -1;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_chain_item_bottm, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // A null entry leaves the recycled row untouched, with no text, icon or click handler
            // rebound.
            CoinManageDB db = list.get(position);
            if (db == null) return;

            holder.nameTv.setText(db.getTokenName());
            // For example, a main name of ETH and a balance of 1.5 show "(ETH)" and "1.5 ETH".
            holder.tv_icon_symbol.setText("(" + db.getMainName() + ")");
            holder.tvBalance.setText(db.getBalance() + " " + db.getMainName());
            // Uses the application context and center-crops the icon before circle-cropping it, so
            // the image fills a round shape.
            GlideApp.with(UiUtils.getContext()).load(db.getIcon())
                    .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                    .into(holder.iconImgv);

            // The tap is reported, and this row's mark shown, only when an item listener is set;
            // the marks on other rows are set only in onBindViewHolder.
            holder.rootSrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterListener != null) {
                        adapterListener.onItemClick(position, db);
                        holder.selectImgv.setVisibility(View.VISIBLE);
                    }
                }
            });


            // With setCoinId(5), the row whose coinId is 5 shows the mark and every other row
            // hides it.
            if (coinId != -1) {
                if (coinId == list.get(position).getCoinId()) {
                    holder.selectImgv.setVisibility(View.VISIBLE);
                } else {
                    holder.selectImgv.setVisibility(View.INVISIBLE);
                }
            } else {
                // In fallback mode, if no stored chain is selected the mark's visibility is left
                // as the layout or the recycled row had it.
                if (CoinManageDBHelper.getSelectChain() != null) {
                    if (CoinManageDBHelper.getSelectChain().getCoinId() == list.get(position).getCoinId()) {
                        holder.selectImgv.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectImgv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.adapterListener = listener;
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list
         * are not seen, and then redraws every row.
         */
        public void setData(List<CoinManageDB> lists) {
            list.clear();
            list.addAll(lists);
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ShapeRelativeLayout rootSrl;
            ImageView iconImgv, selectImgv;
            TextView nameTv, tv_icon_symbol, tvBalance;

            public ViewHolder(@NonNull View v) {
                super(v);
                rootSrl = v.findViewById(R.id.rootSrl);
                iconImgv =  v.findViewById(R.id.iv_icon_img);
                nameTv =  v.findViewById(R.id.tv_icon_name);
                selectImgv =  v.findViewById(R.id.selectedImg);
                tv_icon_symbol = v.findViewById(R.id.tv_icon_symbol);
                tvBalance = v.findViewById(R.id.tvBalance);
            }
        }

        interface OnItemClickListener {
            void onItemClick(int position, CoinManageDB db);
        }
    }


    /**
     * Not cancelable, so the close icon and the item callback are the ways the user leaves the
     * dialog.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder> {
        private OnListener mListener;
        private boolean mAutoDismiss = true;
        private final AppCompatImageView closeImgv;
        private final RecyclerView rv;
        private TextView tx_title;
        private ChainAdapter mAdapter;
        /**
         * Also pushed into the adapter by setCoinId; the adapter's copy is the one that drives the
         * check marks.
         */
        private int coinId = -1;
        private Context mContext;

        public Builder(Context context,List<CoinManageDB> list) {
            super(context);
            mContext = context;
            setContentView(R.layout.dialog_chain_bottm);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            setCancelable(false);
            closeImgv = findViewById(R.id.closeImgv);
            rv = findViewById(R.id.rv);
            // The close icon is the only view routed to this builder's onClick.
            setOnClickListener(closeImgv);
            tx_title = findViewById(R.id.titleTv);
            rv.setLayoutManager(new LinearLayoutManager(context));
            mAdapter = new ChainAdapter();
            mAdapter.setData(list);
            rv.setAdapter(mAdapter);
            // Forwards the tapped entry together with the dialog; closing it after a choice is up
            // to the listener.
            mAdapter.setOnItemClickListener(new ChainAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, CoinManageDB db) {
                    if (mListener != null) {
                        mListener.onCompleted(getDialog(),db);
                    }
                }
            });
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            tx_title.setText(title);
            return this;
        }

        /**
         * Sets the adapter field without notifying the adapter, so rows already bound keep their
         * marks until rebound; call it before the dialog is shown.
         */
        public Builder setCoinId(int coinId) {
            this.coinId = coinId;
            mAdapter.coinId = coinId;
            return this;
        }

        /**
         * mAutoDismiss applies only to this close path; it does not affect item taps.
         */
        @Override
        @SingleClick
        public void onClick(View v) {
            if (v == closeImgv) {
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
}
