/*
 * Shows a cancelable bottom dialog with two pages in a ChildViewPager: a buy page built from
 * buyUrl and a sell page built from sellUrl. initIndicator fills a MagicIndicator tab bar with the
 * two localized titles and binds it to the pager, so tapping a tab switches pages and swiping
 * moves the selection. initIndicator uses vpQuotos, so the constructor finds the pager and gives
 * it its adapter before calling it. The listener and auto-dismiss setters only store their values
 * in the shown code.
 */
package com.obmevo.wallet.ui.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.hjq.base.BaseDialog;
import com.hjq.base.FragmentPagerAdapter;
import com.obmevo.wallet.R;
import com.obmevo.wallet.aop.SingleClick;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.modleNew3.buy.BSTitleView;
import com.obmevo.wallet.modleNew3.buy.H5BuyFragment;
import com.obmevo.wallet.modleNew3.buy.SellFragment;
import com.obmevo.wallet.widget.ChildViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 描述: 买入/卖出弹窗
 */
public final class BuySellDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private boolean sort = true;
        private boolean mAutoDismiss = true;

        private OnListener mListener;
        private Context mContext;

        private ChildViewPager vpQuotos;
        private MagicIndicator indicator;

        private FragmentPagerAdapter mPagerAdapter;

        public Builder(final Context mContext, String buyUrl, String sellUrl) {
            super(mContext);
            this.mContext = mContext;
            setContentView(R.layout.activity_buy_sell);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            // 设置从底部弹出
            setGravity(Gravity.BOTTOM);
            setCancelable(true);

            // 设置一个空的 VmPolicy，不再检测文件 Uri 暴露
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
            indicator = findViewById(R.id.bs_title);
            vpQuotos = findViewById(R.id.vp_quotos);


            // A shape drawable resource inflates to a GradientDrawable; any other drawable type
            // here would make the cast throw ClassCastException.
            GradientDrawable gradientDrawable = (GradientDrawable) getDrawable(R.drawable.bg_buysell_title);
            indicator.setBackground(gradientDrawable);
            // The context is cast to FragmentActivity, so the dialog must be built from one.
            // Fragments are added in tab order, buy at index 0 and sell at 1, to match the title
            // order in initIndicator.
            this.mPagerAdapter = new FragmentPagerAdapter<>(((FragmentActivity) mContext));
            mPagerAdapter.addFragment(H5BuyFragment.newInstance(buyUrl));
            mPagerAdapter.addFragment(SellFragment.newInstance(sellUrl));
            vpQuotos.setAdapter(mPagerAdapter);
            initIndicator();
        }

        private void initIndicator() {
            // The title order has to match the fragment order in the pager adapter, because a
            // tab's index is used directly as the page index.
            final List<String> mDataList = new ArrayList<>();
            mDataList.add(getString(R.string.str_buy));
            mDataList.add(getString(R.string.str_sell));

            CommonNavigator commonNavigator = new CommonNavigator(getActivity());
            // Adjust mode spreads the two titles evenly across the bar's width instead of laying
            // them out in a scrolling row.
            commonNavigator.setAdjustMode(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return mDataList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    BSTitleView indexNavigatorTitleView = new BSTitleView(context);
                    indexNavigatorTitleView.setNormalColor(R.color.white);
                    indexNavigatorTitleView.setSelectedColor(R.color.app_title_color);
                    indexNavigatorTitleView.setText(mDataList.get(index));
                    indexNavigatorTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    indexNavigatorTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // index is captured per title view, so each tab moves the pager to its
                            // own page.
                            vpQuotos.setCurrentItem(index);
                        }
                    });
                    return indexNavigatorTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                    indicator.setColors(getResources().getColor(R.color.color33));
                    indicator.setRoundRadius(5);
                    return null;
                }
            });
            indicator.setNavigator(commonNavigator);
            // Binding forwards the pager's scroll and selection events to the indicator, so the
            // highlighted title follows swipes as well as taps.
            ViewPagerHelper.bind(indicator, vpQuotos);
        }


        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;

        }

        public Builder setTitle(String text) {


            return this;
        }


        @Override
        @SingleClick
        public void onClick(View view) {

        }

    }


    /**
     * Same callback shape as the coin picker's listener, except that onCompleted receives a
     * CoinManageDB record instead of a symbol.
     */
    public interface OnListener {

        void onCompleted(BaseDialog dialog, CoinManageDB db);

        void onBuyToken(BaseDialog dialog);

        /**
         * 点击右上角X时回调
         */
        default void onCancel(BaseDialog dialog) {
        }
    }

}
