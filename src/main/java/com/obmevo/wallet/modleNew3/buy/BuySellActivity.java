/*
 * Hosts two web-backed tabs, buy and sell, in a pager under a two-title switcher. goShowActivity
 * builds both hash routes from a coin symbol and network id, while goH5ShowActivity passes routes
 * in as given. Both store the routes under the buyUrl and sellUrl extras, which initData hands to
 * H5BuyFragment and SellFragment. initIndicator then builds one BSTitleView per title and binds
 * the switcher to the pager, so swipes and title taps stay in step.
 */
package com.obmevo.wallet.modleNew3.buy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.View;

import com.hjq.bar.OnTitleBarListener;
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

public class BuySellActivity extends BaseAppActivity implements OnTitleBarListener {

    private MagicIndicator indicator;
    private ChildViewPager vpQuotos;
    private FragmentPagerAdapter mPagerAdapter;

    String buyUrl;
    String sellUrl;

    /**
     * For symbol USDT and id 2, the buy route is #/tokenbuy?symbol=USDT&net=2, and the sell route
     * uses #/tokensell with the same query.
     */
    public static void goShowActivity(Context context, String coinSymbol, String coinId) {
        Intent intent = new Intent(context, BuySellActivity.class);
        intent.putExtra("buyUrl", "#/tokenbuy?symbol=" + coinSymbol + "&net=" + coinId);
        intent.putExtra("sellUrl", "#/tokensell?symbol=" + coinSymbol + "&net=" + coinId);
        context.startActivity(intent);
    }

    /**
     * The routes are stored unchanged under the same extra keys that goShowActivity uses, so
     * initData treats both entry points alike.
     */
    public static void goH5ShowActivity(Context context, String buyUrl, String sellUrl) {
        Intent intent = new Intent(context, BuySellActivity.class);
        intent.putExtra("buyUrl", buyUrl);
        intent.putExtra("sellUrl", sellUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_sell;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
    }

    @Override
    protected void initView() {

        indicator = findViewById(R.id.bs_title);
        vpQuotos = findViewById(R.id.vp_quotos);

        // The cast requires bg_buysell_title to inflate as a GradientDrawable; any other drawable
        // type would throw ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) getDrawable(R.drawable.bg_buysell_title);
        indicator.setBackground(drawable);

    }

    @Override
    protected void initData() {

        String buyLink = getIntent().getStringExtra("buyUrl");
        String sellLink = getIntent().getStringExtra("sellUrl");
        // The order in which fragments are added fixes the tab order: index 0 is buy and index 1
        // is sell. This matches the title list in initIndicator.
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(H5BuyFragment.newInstance(buyLink));
        mPagerAdapter.addFragment(SellFragment.newInstance(sellLink));
        vpQuotos.setAdapter(mPagerAdapter);
        initIndicator();
    }


    /**
     * 初始化indicator
     */
    private void initIndicator() {
        final List<String> mDataList = new ArrayList<>();
        mDataList.add(getString(R.string.str_buy));
        mDataList.add(getString(R.string.str_sell));

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode splits the switcher's width equally between the titles instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BSTitleView titleView = new BSTitleView(context);
                // Both colours are set before the view is returned, because BSTitleView applies
                // them in onSelected and onDeselected and otherwise holds 0.
                titleView.setNormalColor(BuySellActivity.this.getResources().getColor(R.color.white));
                titleView.setSelectedColor(BuySellActivity.this.getResources().getColor(R.color.app_title_color));
                titleView.setText(mDataList.get(index));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each listener keeps the tab position it was created
                        // for and jumps the pager there.
                        vpQuotos.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                indicator.setColors(BuySellActivity.this.getResources().getColor(R.color.color33));
                indicator.setRoundRadius(5);
                return null;
            }
        });


        indicator.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and page-change events to the switcher, which then
        // selects and deselects the matching title views.
        ViewPagerHelper.bind(indicator, vpQuotos);
    }
}
