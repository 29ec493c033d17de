/*
 * Renders the home-page token rows: each HomeCoin binds its name, a balance masked by the
 * "seeAssets" preference, a fiat total (price × exchange rate × balance), a fiat unit price and a
 * signed percentage change. Tokens with entries in getCoinManageDBS also get a nested list driven
 * by HomeExpandListAdapter. Tapping such a row folds that list open or shut with a fade plus a
 * height animation and records the state in CommonUtils.expandMap under the token name, which
 * later binds read back. Tokens without entries open H5TokenDetailActivity instead.
 */
package com.obmevo.wallet.modleNew2.homePage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppAdapter;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.modle.homecoin.HomeCoin;
import com.obmevo.wallet.modleNew.tokenDetails.H5TokenDetailActivity;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.CommonUtils;
import com.obmevo.wallet.other.DoubleClickHelper;
import com.obmevo.wallet.ui.adapter.HomeExpandListAdapter;
import com.obmevo.wallet.utils.CovertUtils;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.FormatHelper;
import com.obmevo.wallet.utils.SystemHelper;
import com.tencent.mmkv.MMKV;

public class NewCoinAdapter extends BaseAppAdapter<HomeCoin> {
    /**
     * Default MMKV instance, read on every bind for the boolean that decides whether amounts are
     * shown or masked.
     */
    private final MMKV mmkv = MMKV.defaultMMKV();
    TranslateAnimation translateAniShow;
    TranslateAnimation translateAniHide;

    public NewCoinAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Every view lookup and listener is redone in onBindView, so a recycled holder carries nothing
     * over from its previous token.
     */
    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private ViewHolder() {

            super(R.layout.dialog_item_token_type_layout);

        }

        @Override
        public void onBindView(int position) {
            FrameLayout mutiLayout = findViewById(R.id.isMuti);
            RelativeLayout coinLayout = findViewById(R.id.coin_rl);
            TextView tv_icon_name = findViewById(R.id.tv_icon_name);
            TextView tv_icon_code = findViewById(R.id.tv_icon_code);
            TextView tv_price = findViewById(R.id.tv_price);
            TextView tvChainName = findViewById(R.id.tvChainName);
            TextView tvValue = findViewById(R.id.tvValue);
            TextView tvVolatility = findViewById(R.id.tvVolatility);
            ImageView iv_icon_img = findViewById(R.id.iv_icon_img);
            LinearLayout linearLayout = findViewById(R.id.rl_token_layout);
            RecyclerView item_list = findViewById(R.id.item_list);
            View hasItem = findViewById(R.id.hasItem);
            AccountManage.getInstance().getThemeType();
            // Nothing writes "seeAssets" yet, so a missing key shows the amounts.
            boolean seeAssets = mmkv.decodeBool("seeAssets", true);
            // The row's token is taken fresh from the adapter data at this position on each bind.
            HomeCoin coinDataDB = getData().get(position);

            tv_icon_name.setText(FilterHelper.filterNullValue(coinDataDB.getName(), "-"));
            // The balance string passes through FilterHelper, is masked by hideShowTextContent
            // when seeAssets is false, and is trimmed.
            tv_icon_code.setText(FormatHelper.hideShowTextContent(FilterHelper.filterFourIndexDoubleValue(coinDataDB.getBalance()), seeAssets).trim());

            //计算资产 单价*数量
            double v;

            double price = 0;
            double number = 0;

            //获取单价
            String priceDB;
            priceDB = coinDataDB.getPrice();

            //价格判断
            if (!TextUtils.isEmpty(priceDB)) {
                // TextUtils.isEmpty is true for null and "", so a missing price stays 0; any other
                // non-numeric text makes parseDouble throw NumberFormatException.
                price = Double.parseDouble(priceDB);
            }
            // Scaling by the current exchange-rate factor puts both the unit price and the total
            // in the selected fiat; for example price "2.5", factor 7 and balance "4" give a price
            // of 17.5 and a total of 70.
            price = price * GlobalHelper.CURRENT_EXCHANGE_RATE_PROPORTION;

            //获取数量
            String numberDB;
            numberDB = coinDataDB.getBalance();

            //数量判断
            if (!TextUtils.isEmpty(numberDB)) {
                number = Double.parseDouble(numberDB);
            }
            // A missing price or balance leaves its factor at 0, so the total is 0 and the total
            // view is hidden just below.
            v = price * number;

            //获取链名称

            tvChainName.setText(FilterHelper.filterNullValue(coinDataDB.getAppShowSymbol(), ""));

            //资产金额判断 为0时不显示
            if (v == 0) {
                tv_price.setVisibility(View.GONE);
            } else {
                tv_price.setVisibility(View.VISIBLE);
            }
            // Only an explicit false in expandMap collapses the list; a missing key (null) or true
            // counts as expanded, so a token seen for the first time is drawn open.
            boolean b = Boolean.FALSE.equals(CommonUtils.expandMap.get(coinDataDB.getTokenName()));
            if (b) {
                hasItem.setVisibility(View.INVISIBLE);
                item_list.setVisibility(View.GONE);
            } else {
                hasItem.setVisibility(View.VISIBLE);
                item_list.setVisibility(View.VISIBLE);
            }
            //资产汇率设置
            tv_price.setText(FormatHelper.hideShowTextContent(GlobalHelper.CURRENT_FIAT_CLASS + " " + CovertUtils.format("" + v), seeAssets));

            // Unlike the total, the unit price has no space after the currency class and is not
            // masked by seeAssets.
            tvValue.setText(GlobalHelper.CURRENT_FIAT_CLASS+
                    CovertUtils.format(String.valueOf(price)));
            // An empty change value is written back into the HomeCoin as "0", so later binds of
            // the same object skip this step.
            if (TextUtils.isEmpty(coinDataDB.getVolatility())) {
                coinDataDB.setVolatility("0");
            }
            // The sign comes from whether the text contains "-", while the size is the text with
            // every minus removed, times 100; for example "-0.0345" becomes "-" plus the formatted
            // 3.45, then "%".
            if(coinDataDB.getVolatility().contains("-")){
                tvVolatility.setText("-" + CovertUtils.format("" + 100 * Double.parseDouble(coinDataDB.getVolatility().replace("-", ""))) + "%");
            }else{
                tvVolatility.setText("+" + CovertUtils.format("" + 100 * Double.parseDouble(coinDataDB.getVolatility().replace("-", ""))) + "%");

            }
            // Red marks a falling token; every other value, "0" included, uses color_20B598.
            tvVolatility.setTextColor(tvVolatility.getResources().getColor(coinDataDB.getVolatility().contains("-")?R.color.red:R.color.color_20B598));
            // Glide centre-crops the icon and then clips it to a circle, in that order, before
            // loading it into the image view.
            GlideApp.with(NewCoinAdapter.this.getContext()).load(coinDataDB.getIcon())
                    .transform(new MultiTransformation(new CenterCrop(), new CircleCrop())).into(iv_icon_img);
            // A new layout manager and HomeExpandListAdapter are built on every bind. A token
            // without sub-entries forces the list GONE here, which overrides the expandMap result
            // above.
            if(!coinDataDB.getCoinManageDBS().isEmpty()){
                mutiLayout.setVisibility(View.VISIBLE);
                item_list.setLayoutManager(new LinearLayoutManager(NewCoinAdapter.this.getContext()));
                HomeExpandListAdapter adapter = new HomeExpandListAdapter(NewCoinAdapter.this.getContext());
                adapter.setData(coinDataDB.getCoinManageDBS());
                item_list.setAdapter(adapter);
            }else {
                mutiLayout.setVisibility(View.GONE);
                item_list.setVisibility(View.GONE);
            }
            // The listener is replaced on each bind and captures this bind's coinDataDB and views,
            // so a click always acts on the token now shown.
            coinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tokens without sub-entries open the detail screen; the coin id is passed as
                    // a String.
                    if (coinDataDB.getCoinManageDBS().isEmpty()) {
                        item_list.setVisibility(View.GONE);
                        try {
                            HomeCoin data = coinDataDB;
                            Intent intentC = new Intent(NewCoinAdapter.this.getContext(), H5TokenDetailActivity.class);
                            intentC.putExtra("tokenName", data.getName());
                            intentC.putExtra("mainNet", data.getMainName());
                            intentC.putExtra("tokenId", String.valueOf(data.getCoinId()));
                            intentC.putExtra("UniquelyIdentifies", data.getUniquelyIdentifies());
                            intentC.putExtra("contractAddres", data.getTokenAddress());
                            NewCoinAdapter.this.getContext().startActivity(intentC);
                        } catch (Exception e) {
                            ToastUtils.show("Exception : " + e.getMessage());
                        }
                    } else {
                        // Whether to open or close is decided from the list's current visibility,
                        // not from expandMap; closeAnimate ends by setting GONE, which lets the
                        // next tap choose to open.
                        if (item_list.getVisibility() == View.VISIBLE) {
                            closeAnimate(item_list);
                            hasItem.setVisibility(View.INVISIBLE);
                            // Map.replace exists only from API 24, and it changes only keys that
                            // are already present, so a token with no entry in expandMap, or any
                            // token on older devices, is never recorded and is drawn expanded
                            // again on the next bind.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                CommonUtils.expandMap.replace(coinDataDB.getTokenName(), false);
                            }

                        } else {
                            int size = coinDataDB.getCoinManageDBS().size();
                            // The target height assumes 60dp per nested row; three sub-entries,
                            // for example, animate to dp2px(180) pixels.
                            NewCoinAdapter.this.openAnim(item_list, SystemHelper.dp2px(size * 60));
                            hasItem.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                CommonUtils.expandMap.replace(coinDataDB.getTokenName(), true);
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * 初始化动画
     */
    private void translateAnimation() {
        // 显示
        translateAniShow = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        // The show animation slides in from one full height of the view above down to its place,
        // and the hide animation does the reverse, each over 200 ms.
        translateAniShow.setRepeatMode(Animation.REVERSE);
        translateAniShow.setDuration(200);
        // 隐藏
        translateAniHide = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        translateAniHide.setRepeatMode(Animation.REVERSE);
        translateAniHide.setDuration(200);
    }

    private void  openAnim(View view,int height){
        // When DoubleClickHelper.animClick returns true, this call returns without animating or
        // changing visibility.
        if(DoubleClickHelper.animClick()){
            return;
        }
            //打开动画
            //创建一个alpha动画，然后播放
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(100);// 动画时长
            alphaAnimation.setFillAfter(true);// 动画执行完成后是否停留在执行完成的状态
            view.setAnimation(alphaAnimation);
            // The view is made VISIBLE before the height animator runs, so each height it writes
            // takes part in layout; the animator starts at 0, so no full-height frame appears
            // first.
            view.setVisibility(View.VISIBLE);
            //创建一个高度变化的动画
            ValueAnimator valueAnimator = createDropAnimator(view, 0, height);
            valueAnimator.setDuration(100);
            valueAnimator.start();
            alphaAnimation.start();

    }

    private void closeAnimate(View view) {
        if(DoubleClickHelper.animClick()){
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(100);// 动画时长
        alphaAnimation.setFillAfter(true);// 动画执行完成后是否停留在执行完成的状态
        view.setAnimation(alphaAnimation);
        // Collapsing starts at the currently measured height and goes to 0. The end listener then
        // sets GONE, because a height of 0 alone would leave the view VISIBLE.
        ValueAnimator valueAnimator = createDropAnimator(view, view.getHeight(), 0);
        valueAnimator.setDuration(100);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();
        alphaAnimation.start();
    }

    private ValueAnimator createDropAnimator(final View v, int start, int end) {

        // ofInt steps through whole pixel heights. Each frame writes the value into the layout
        // params and sets them again to trigger a relayout, so after opening the view keeps that
        // fixed pixel height.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;

    }

}
