/*
 * Shows a dapp's details in a dialog that slides up from the bottom, before the dapp is opened.
 * The Builder constructor sets the layout and looks up every view. setData then writes where the
 * dialog was opened from into the static EventConstans fields, fills the views, and attaches the
 * click handlers for social links, chain-list expansion, favouriting and the next step. Call
 * setData before the dialog is shown, because no data or handler other than the close icon's
 * exists until then. Favouriting posts an EventBus event, and the next step passes the dapp to the
 * OnListener.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.DappData;
import com.obmevo.wallet.litpal.helper.DappHelper;
import com.obmevo.wallet.ui.activity.dapp.DappChainSelectAdapter;
import com.obmevo.wallet.ui.activity.dapp.DappSocialAdapter;
import com.obmevo.wallet.ui.activity.dapp.EventConstans;

import org.greenrobot.eventbus.EventBus;

public final class DappGoDialog {

    /**
     * Callbacks for the dialog. onCompleted fires only from the next-step button, and onCancel
     * only from the close icon; by default onCancel does nothing.
     */
    public interface OnListener {

        /**
         * 点击下一步
         */
        void onCompleted(BaseDialog dialog, DappData dappData);

        /**
         * 取消
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private Context mContext;
        private OnListener mListener;
        /**
         * Only affects the close icon; the next-step button dismisses whenever a listener is
         * present, regardless of this flag.
         */
        private boolean mAutoDismiss = true;
        /**
         * Mirrors whether the dapp is stored as a favourite; setData loads it from DappHelper, and
         * each favourite click flips it.
         */
        boolean isCollect = false;
        boolean isDark;
        /**
         * When true, a favourite click also closes the dialog; the click handler reads it at click
         * time, so later setNeedClose calls still apply.
         */
        boolean needClose = false;
        // dapp图标
        private ImageView dapp_icon;
        // 名称
        private TextView dapp_name;
        //收藏
        private ImageView isCollection;
        //关闭按钮
        private ImageView ac_done;
        //描述
        private TextView dapp_dec;
        //社交链接
        private RecyclerView dapp_social;
        //支持链条列表
        private RecyclerView dapp_support_list;
        //下一步按钮
        private Button next_step;
        //显示全部链条列表
        LinearLayout show_all;

        /**
         * The view lookups come after setContentView so they search the inflated dapp layout.
         */
        public Builder(Context context, boolean needClose) {
            super(context);
            this.needClose = needClose;
            mContext = context;
            setContentView(R.layout.dapp_go_dialog_layout);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            ac_done = findViewById(R.id.ac_done);
            dapp_icon = findViewById(R.id.dapp_icon);
            dapp_name = findViewById(R.id.dapp_name);
            isCollection = findViewById(R.id.isCollection);
            dapp_dec = findViewById(R.id.dapp_dec);
            dapp_social = findViewById(R.id.dapp_social);
            dapp_support_list = findViewById(R.id.dapp_support_list);
            next_step = findViewById(R.id.next_step);
            show_all = findViewById(R.id.show_all);
        }

        public Builder setNeedClose(boolean needClose) {
            this.needClose = needClose;
            return Builder.this;
        }


        /**
         * The from argument maps 0 to 3 onto page and area labels, and any other value clears
         * both; for example, from = 1 gives prePage "dApp.home" and preArea "banner". These fields
         * are static, so each call overwrites them for every reader.
         */
        public Builder setData(DappData dappData,int from) {
            switch (from){
                case 0:
                    EventConstans.prePage = "dApp.home";
                    EventConstans.preArea = "";
                    break;
                case 1:
                    EventConstans.prePage = "dApp.home";
                    EventConstans.preArea = "banner";
                    break;
                case 2:
                    EventConstans.prePage = "dApp.search";
                    EventConstans.preArea = "";
                    break;
                case 3:
                    EventConstans.prePage = "dApp.detail";
                    EventConstans.preArea = "";
                    break;
                default:
                    EventConstans.prePage = "";
                    EventConstans.preArea = "";
            }
            // Routes the close icon to this builder's onClick.
            setOnClickListener(ac_done);
            GlideApp.with(getContext())
                    .load(dappData.getDappLogo()).transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                    .into(dapp_icon);
            dapp_name.setText(dappData.getDappName());
            dapp_dec.setText(dappData.getDappDescription());
            //查询是否收藏
            if (DappHelper.isCollect(dappData.getId())) {
                isCollect = true;
                isCollection.setBackground(getDrawable(R.mipmap.ic_collectioned));
            } else {
                isCollect = false;
                isCollection.setBackground(getDrawable(R.mipmap.ic_collection));
            }
            //社交列表
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false);
           DappSocialAdapter dappSocialAdapter = new DappSocialAdapter(dappData.getSocialLink());
            dapp_social.setLayoutManager(layoutManager);
            dapp_social.setAdapter(dappSocialAdapter);
            // Opens the tapped social entry's URL with an ACTION_VIEW intent, handing it to
            // whatever app handles that link.
            dappSocialAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    //打开系统浏览器
                    Intent intent=new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(dappSocialAdapter.getItem(position).getUrl());
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });
            //链条列表
            DappChainSelectAdapter dappChainSelectAdapter = new DappChainSelectAdapter(dappData.getDappChain());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3,
                    RecyclerView.VERTICAL,false);
            // Shows at most nine chains, three full rows of the three-column grid, and reveals
            // show_all if there are more. For example, 12 chains show 9 with the button visible,
            // while 9 or fewer show all of them with the button hidden.
            if(dappData.getDappChain().size()>9){
                show_all.setVisibility(View.VISIBLE);
                dappChainSelectAdapter.setCount(9);
                dappChainSelectAdapter.notifyDataSetChanged();
            }else {
                dappChainSelectAdapter.setCount(dappData.getDappChain().size());
                show_all.setVisibility(View.GONE);
            }
            // Expands the grid to every chain and hides the button, so the expansion is one-way
            // for this dialog.
            show_all.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   dappChainSelectAdapter.setCount(dappData.getDappChain().size());
                   dappChainSelectAdapter.notifyDataSetChanged();
                   show_all.setVisibility(View.GONE);
               }
           });
            dapp_support_list.setLayoutManager(gridLayoutManager);
            dapp_support_list.setAdapter(dappChainSelectAdapter);
            // Persists the change through DappHelper, swaps the icon and shows a toast, then flips
            // isCollect so the next click reverses it. Event 10004 is posted in both directions so
            // that other listeners can refresh.
            isCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isCollect){
                        DappHelper.collect(dappData);
                        isCollection.setBackground(getDrawable(R.mipmap.ic_collectioned));
                        ToastUtils.show(getContext().getString(R.string.str_iscollection));
                    }else {
                        DappHelper.cancelCollect(dappData);
                        ToastUtils.show(getContext().getString(R.string.str_cancelled));
                        isCollection.setBackground(getDrawable(R.mipmap.ic_collection));
                    }
                    isCollect = !isCollect;
                    EventBus.getDefault().post(new EventBusData(10004));
                    if(needClose){
                        dismiss();
                    }
                }
            });
            // With no listener set, the button does nothing and the dialog stays open; with one,
            // the listener runs before the dismiss.
            next_step.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener != null){
                        mListener.onCompleted(getDialog(),dappData);
                        dismiss();
                    }
                }
            });
            return this;
        }


        public Builder setTitle(String title) {
            return this;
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
         * Handles only the close icon. With mAutoDismiss true the dialog is dismissed first, and
         * onCancel is still called when mAutoDismiss is false, as long as a listener exists.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == ac_done) {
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
