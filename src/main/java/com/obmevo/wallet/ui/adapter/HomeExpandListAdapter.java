/*
 * Shows a list of stored coin records with token and chain icons, chain and main names, balance,
 * and a fiat value computed from price, balance and a global exchange-rate factor. Balance and
 * value pass through hideShowTextContent with the "seeAssets" flag read from the default MMKV
 * store on each bind, so a changed flag applies the next time rows are bound. Tapping a row opens
 * H5TokenDetailActivity with the token's identifiers. A contract address is added only for a
 * record marked as main coin that has a matching NewCoinDB entry.
 */
package com.obmevo.wallet.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppAdapter;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.NewCoinDBHelper;
import com.obmevo.wallet.modleNew.tokenDetails.H5TokenDetailActivity;
import com.obmevo.wallet.utils.CovertUtils;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.FormatHelper;
import com.obmevo.wallet.utils.SystemHelper;
import com.obmevo.wallet.widget.GlideCircleTransform;
import com.tencent.mmkv.MMKV;

public class HomeExpandListAdapter extends BaseAppAdapter<CoinManageDB> {
    Context mContext;
    /**
     * The default MMKV instance, fetched once in the constructor and shared by all rows.
     */
    private final MMKV mmkv;

    public HomeExpandListAdapter(Context context) {
        super(context);
        mContext = context;
        mmkv = MMKV.defaultMMKV();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAppAdapter<?>.ViewHolder {

        private ViewHolder() {
            super(R.layout.expand_item_layout);
        }

        /**
         * Views are looked up on every bind instead of being cached in the holder.
         */
        @Override
        public void onBindView(int position) {

            ImageView chain = findViewById(R.id.chain);
            TextView tv_icon_code = findViewById(R.id.tv_icon_code);
            TextView fullname = findViewById(R.id.tv_fullname);
            TextView price = findViewById(R.id.tv_price);
            TextView tvChainName = findViewById(R.id.tvChainName);
            ImageView iv_icon_img = findViewById(R.id.iv_icon_img);

            final RelativeLayout rlTokenLayout = findViewById(R.id.rl_token_layout);
            final View hasMore = findViewById(R.id.hasMore);

            // Read on every bind. A missing key shows the amounts, and the flag is passed to
            // hideShowTextContent for both balance and value.
            boolean seeAssets = mmkv.decodeBool("seeAssets", true);
            final CoinManageDB coinDataDB = getData().get(position);

            // The balance text is filtered first, then masked or shown according to seeAssets,
            // then trimmed.
            String blance = FilterHelper.filterFourIndexDoubleValue(coinDataDB.getBalance());
            tv_icon_code.setText(FormatHelper.hideShowTextContent(blance, seeAssets).trim());

            // An empty price or balance counts as 0. For example, price "2.5" with
            // CURRENT_EXCHANGE_RATE_PROPORTION 7 and balance "10" gives 2.5 × 7 = 17.5, then 17.5
            // × 10 = 175.0. CovertUtils.format receives "175.0", and the fiat class plus a space
            // is put in front of its result.
            double price_ = !TextUtils.isEmpty(coinDataDB.getPrice()) ? Double.parseDouble(coinDataDB.getPrice()) * GlobalHelper.CURRENT_EXCHANGE_RATE_PROPORTION : 0.00;
            double blance_dd = !TextUtils.isEmpty(coinDataDB.getBalance()) ? Double.parseDouble(coinDataDB.getBalance()) : 0.00;
            GlideApp.with(getContext())
                    .load(coinDataDB.getChainIcon())
                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()), new GlideCircleTransform(SystemHelper.dp2px(1), Color.WHITE))
                    .into(chain);

            double v = price_ * blance_dd;

            fullname.setText(coinDataDB.getChainName());
            tvChainName.setText(FilterHelper.filterNullValue(coinDataDB.getMainName(), ""));

            // A zero value hides the price view; this includes an empty price or an empty balance.
            // The text is still set on the next line.
            if (v == 0) {
                price.setVisibility(View.GONE);

            } else {
                price.setVisibility(View.VISIBLE);

            }
            price.setText(FormatHelper.hideShowTextContent(GlobalHelper.CURRENT_FIAT_CLASS + " " + CovertUtils.format("" + v), seeAssets));
            // The hasMore view is INVISIBLE on the last row, which keeps its space, and VISIBLE on
            // every other row.
            if (position == getData().size() - 1) {
                hasMore.setVisibility(View.INVISIBLE);

            } else {
                hasMore.setVisibility(View.VISIBLE);
            }

            GlideApp.with(getContext())
                    .load(coinDataDB.getIcon()).transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop())).into(iv_icon_img);

            rlTokenLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        /**
                         * @Description:当前是该资产时，判断当前币种是否为主力币
                         **/
                        NewCoinDB chooseTokenDB = null;
                        // Only a main-coin record looks up a NewCoinDB entry by its unique
                        // identifier. With no lookup or no match, contractAddres is sent as an
                        // empty string.
                        if (coinDataDB.getIsMainCoin() == 1) {
                            chooseTokenDB = NewCoinDBHelper.getSelectTokenByUniqueIdentfies(coinDataDB.getUniquelyIdentifies());
                        }
                        Intent intent = new Intent(getContext(), H5TokenDetailActivity.class);
                        intent.putExtra("tokenName", coinDataDB.getName());
                        intent.putExtra("mainNet", coinDataDB.getMainName());
                        // tokenId is sent as the coin id converted to a string.
                        intent.putExtra("tokenId", String.valueOf(coinDataDB.getCoinId()));
                        intent.putExtra("UniquelyIdentifies", coinDataDB.getUniquelyIdentifies());
                        intent.putExtra("contractAddres", chooseTokenDB == null ? "" : chooseTokenDB.getTokenAddress());
                        getContext().startActivity(intent);
                    } catch (Exception ex) {
                        // Any exception while building or starting the intent is shown to the user
                        // as a toast with its message.
                        ToastUtils.show("Exception : " + ex.getMessage());
                    }

                }
            });


        }
    }
}
