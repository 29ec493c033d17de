/*
 * Order history screen with two tabs, each a BuyRecordFragment. The first tab is built with order
 * status 1 under the processing title, and the second with status 2 under the finished title.
 * initIndicator builds plain text titles and a rounded underline, then binds the switcher to the
 * pager, so tapping a title or swiping keeps both in step.
 */
package com.obmevo.wallet.modleNew3.buy;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.hjq.base.FragmentPagerAdapter;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class BuySellRecordActivity extends BaseAppActivity {


    private MagicIndicator indicator;
    private ChildViewPager vpQuotos;
    private FragmentPagerAdapter mPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_sell_record;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {


        indicator = findViewById(R.id.bs_title);
        vpQuotos = findViewById(R.id.vp_quotos);

    }

    @Override
    protected void initData() {

        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // Status 1 and status 2 go into each fragment's order query. Their order must match the
        // title list in initIndicator, or the titles would label the wrong lists.
        mPagerAdapter.addFragment(BuyRecordFragment.newInstance(1));
        mPagerAdapter.addFragment(BuyRecordFragment.newInstance(2));
        vpQuotos.setAdapter(mPagerAdapter);
        initIndicator();
    }


    /**
     * 初始化indicator
     */
    private void initIndicator() {
        final List<String> mDataList = new ArrayList<>();
        mDataList.add(getString(R.string.str_processing));
        mDataList.add(getString(R.string.str_isover));

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode divides the switcher's width equally between the two titles.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // SimplePagerTitleView switches between the two dialog text colours when its tab
                // is selected or deselected.
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setNormalColor(BuySellRecordActivity.this.getResources().getColor(R.color.dialog_txt_second_color));
                titleView.setSelectedColor(BuySellRecordActivity.this.getResources().getColor(R.color.dialog_txt_color));
                titleView.setText(mDataList.get(index));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each title keeps its own position and selects that
                        // page on tap.
                        vpQuotos.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Wrap-content mode sizes the underline to each title's text width, and the
                // 5-pixel radius rounds its ends.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(BuySellRecordActivity.this.getResources().getColor(R.color.color33));
                indicator.setRoundRadius(5);
                return indicator;
            }
        });


        indicator.setNavigator(commonNavigator);
        // Binding after setNavigator lets pager swipes move the underline and update the title
        // colours.
        ViewPagerHelper.bind(indicator, vpQuotos);
    }
}
