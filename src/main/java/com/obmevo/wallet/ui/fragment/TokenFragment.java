/*
 * Builds the home-screen token list from locally stored coin records and shows it in a list whose
 * footer opens coin management. refresh() runs on a ThreadPoolManager worker. It picks records
 * according to the global selection in GlobalHelper, orders them by balance times price, and
 * groups them by name and full name into HomeCoin rows with summed totals. It then sorts the rows
 * by amount and posts them to the adapter on the UI thread. newCoinAdapter exists only after
 * initView has run on API 24 or higher, so refresh delivers rows only after that. Each token name
 * is also registered in CommonUtils.expandMap with false when absent.
 */
package com.obmevo.wallet.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.widget.layout.WrapRecyclerView;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppFragment;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.manager.ThreadPoolManager;
import com.obmevo.wallet.modle.homecoin.HomeCoin;
import com.obmevo.wallet.modleNew2.coin.CoinManageActivity;
import com.obmevo.wallet.modleNew2.homePage.NewCoinAdapter;
import com.obmevo.wallet.other.CommonUtils;
import com.obmevo.wallet.service.JSInitCoinFromService;
import com.obmevo.wallet.ui.activity.MainTabActivity;
import com.obmevo.wallet.utils.FilterHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class TokenFragment extends BaseAppFragment<MainTabActivity> {


    protected WrapRecyclerView recyclerView;
    protected NewCoinAdapter newCoinAdapter;
    protected JSInitCoinFromService.InitCoinFromBinder initCoinFromBinder;

    public static TokenFragment newInstance() {
        TokenFragment fragment = new TokenFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * There are three cases. With IS_ALL_NAME set, every selected record is used. Otherwise the
     * record tagged by the selected chain and coin decides: isMainCoin 0 keeps all selected
     * records on that chain, and any other value shows just that record. A missing record returns
     * early and leaves the current rows unchanged.
     */
    public void refresh() {
        ThreadPoolManager.getInstance().execute(() -> {
            if (GlobalHelper.IS_ALL_NAME) {
                List<CoinManageDB> coinManageDBList = CoinManageDBHelper.getSelectCoinManageForm();
                setHomeCoin(sortList(coinManageDBList));
            } else {
                // The tag joins chain name and coin with "-", so chain "A" and coin "B" give
                // "A-B".
                String coinTag = GlobalHelper.SELECT_CHAIN_NAME + "-" + GlobalHelper.SELECT_COIN;
                CoinManageDB db = CoinManageDBHelper.getSelectTag(coinTag);
                if (db == null) {
                    return;
                }
                if (db.getIsMainCoin() == 0) {
                    List<CoinManageDB> collect = CoinManageDBHelper.getSelectCoinManageForm().stream().filter(coinManageDB -> GlobalHelper.SELECT_CHAIN_NAME.equals(coinManageDB.getChainName())).collect(Collectors.toList());
                    setHomeCoin(sortList(collect));
                } else {
                    List<CoinManageDB> coinManageDBS = new ArrayList<>();
                    coinManageDBS.add(CoinManageDBHelper.getSelectTag(coinTag));
                    setHomeCoin(sortList(coinManageDBS));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_token;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        // 初始化列表
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setRecyclerViewLayoutManager();
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Sets up the list, adapter and footer. The adapter created here is the one setHomeCoin later
     * fills.
     */
    public void setRecyclerViewLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        newCoinAdapter = new NewCoinAdapter(recyclerView.getContext());
        recyclerView.setAdapter(newCoinAdapter);
        recyclerView.addFooterView(R.layout.home_token_foot_view);//添加footView
        // Index 0 is the footer added on the previous line, provided no other footer was added
        // before.
        View footView = recyclerView.getFooterViews().get(0);
        footView.findViewById(R.id.foot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens coin management with the current chain and coin selection, mainAction "-1"
                // and request code 1000.
                startActivityForResult(new Intent(getActivity(), CoinManageActivity.class).putExtra("chainName", GlobalHelper.SELECT_CHAIN_NAME).putExtra("coinName", GlobalHelper.SELECT_COIN).putExtra("mainAction", "-1"), 1000);
            }
        });

    }

    /**
     * Orders records by balance × price, highest first, using doubles. A null balance or price
     * counts as "0", and any other non-numeric text makes Double.parseDouble throw. For example,
     * balance "2" and price "3.5" give 7.0, which comes before a record worth 5.0. Returns a new
     * list.
     */
    private List<CoinManageDB> sortList(List<CoinManageDB> coinManageDBList) {
        coinManageDBList = coinManageDBList.stream().sorted(Comparator.comparing((Function<CoinManageDB, Double>) coinManageDB -> {
            double balance = Double.parseDouble(FilterHelper.filterNullValue(coinManageDB.getBalance(), "0"));
            double price = Double.parseDouble(FilterHelper.filterNullValue(coinManageDB.getPrice(), "0"));
            return balance * price;
        }).reversed()).collect(Collectors.toList());
        return coinManageDBList;
    }

    /**
     * 按名称分组汇总，生成首页币种列表
     *
     * @param coinManageDBList
     */
    private void setHomeCoin(List<CoinManageDB> coinManageDBList) {
        List<HomeCoin> homeCoinList = new ArrayList<>();
        // Records with the same name and full name merge into one row even if they sit on
        // different chains. groupingBy keeps each group in input order (value descending) but
        // gives no order between groups, which is why the rows are sorted again below.
        Map<String, List<CoinManageDB>> nameMap =
                coinManageDBList.stream().collect(Collectors.groupingBy(coinManageDB -> coinManageDB.getName() + "&" + coinManageDB.getCoinFullName()));
        for (Map.Entry<String, List<CoinManageDB>> entry : nameMap.entrySet()) {
            HomeCoin homeCoin = new HomeCoin();
            String key = entry.getKey();
            List<CoinManageDB> coinManageDBS = entry.getValue();
            // 如果 只有一个
            if (coinManageDBS.size() == 1) {
                // A lone record keeps its own fields. Amount is price × balance in BigDecimal, for
                // example "1.5" × "4" gives "6.0", and the child record list is empty.
                CoinManageDB coinManageDB = coinManageDBS.get(0);
                // BigDecimal(String) needs numeric strings here. As in sortList, null price or
                // balance is defaulted to "0".
                homeCoin.setAmount(String.valueOf(new BigDecimal(FilterHelper.filterNullValue(coinManageDB.getPrice(), "0")).multiply(new BigDecimal(FilterHelper.filterNullValue(coinManageDB.getBalance(), "0")))));
                homeCoin.setCoinTotal(coinManageDB.getAmount());
                homeCoin.setBalance(coinManageDB.getBalance());
                homeCoin.setChainName(coinManageDB.getChainName());
                homeCoin.setCoinFullName(coinManageDB.getCoinFullName());
                homeCoin.setIcon(coinManageDB.getIcon());
                homeCoin.setAppShowSymbol(coinManageDB.getAppShowSymbol());
                homeCoin.setTokenAddress(coinManageDB.getTokenAddress());
                homeCoin.setCoinManageDBS(new ArrayList<>());
                homeCoin.setPrice(coinManageDB.getPrice());
                homeCoin.setName(coinManageDB.getName());
                homeCoin.setTokenName(coinManageDB.getTokenName());
                homeCoin.setCoinId(coinManageDB.getCoinId());
                homeCoin.setIsMainCoin(coinManageDB.getIsMainCoin());
                homeCoin.setMainName(coinManageDB.getMainName());
                homeCoin.setUniquelyIdentifies(coinManageDB.getUniquelyIdentifies());
                homeCoin.setVolatility(coinManageDB.getVolatility());
            } else {
                // For several records, coinTotal sums price × balance and balanceTotal sums
                // balances. For example, price 2 with balance 3 plus price 2 with balance 1 gives
                // coinTotal 8 and balanceTotal 4. Both amount and coinTotal are set to the value
                // sum.
                BigDecimal coinTotal = new BigDecimal(0);
                BigDecimal balanceTotal = new BigDecimal(0);
                for (CoinManageDB coinManageDB : coinManageDBS) {
                    coinTotal = coinTotal.add(new BigDecimal(FilterHelper.filterNullValue(coinManageDB.getPrice(), "0")).multiply(new BigDecimal(FilterHelper.filterNullValue(coinManageDB.getBalance(), "0"))));
                    balanceTotal = balanceTotal.add(new BigDecimal(FilterHelper.filterNullValue(coinManageDB.getBalance(), "0")));
                }
                // The first record of the group supplies the descriptive fields. Because the input
                // was sorted and grouping keeps encounter order, it is the group's highest-value
                // record.
                CoinManageDB coinManageDB = coinManageDBS.get(0);
                homeCoin.setAmount(coinTotal.toString());
                homeCoin.setCoinTotal(coinTotal.toString());
                homeCoin.setBalance(balanceTotal.toString());
                homeCoin.setChainName(coinManageDB.getChainName());
                homeCoin.setCoinFullName(coinManageDB.getCoinFullName());
                homeCoin.setTokenAddress(coinManageDB.getTokenAddress());
                homeCoin.setIcon(coinManageDB.getIcon());
                homeCoin.setAppShowSymbol(coinManageDB.getAppShowSymbol());
                homeCoin.setPrice(coinManageDB.getPrice());
                homeCoin.setName(coinManageDB.getName());
                homeCoin.setTokenName(coinManageDB.getTokenName());
                // Merged rows carry their underlying records, unlike single rows, which get an
                // empty list.
                homeCoin.setCoinManageDBS(coinManageDBS);
                homeCoin.setCoinId(coinManageDB.getCoinId());
                homeCoin.setIsMainCoin(coinManageDB.getIsMainCoin());
                homeCoin.setMainName(coinManageDB.getMainName());
                homeCoin.setUniquelyIdentifies(coinManageDB.getUniquelyIdentifies());
                homeCoin.setVolatility(coinManageDB.getVolatility());
            }
            // Adds false only for new token names, so an expand state already set survives later
            // refreshes.
            if (!CommonUtils.expandMap.containsKey(homeCoin.getTokenName())) {
                CommonUtils.expandMap.put(homeCoin.getTokenName(), false);
            }
            homeCoinList.add(homeCoin);
        }
        // 排序 按照金额从大到小排序
        homeCoinList.sort(new Comparator<HomeCoin>() {
            @Override
            public int compare(HomeCoin homeCoin, HomeCoin t1) {
                // Arguments are swapped to sort by amount descending; amounts are parsed as
                // doubles.
                return Double.compare(Double.parseDouble(t1.getAmount()), Double.parseDouble(homeCoin.getAmount()));
            }
        });
        // This runs on the worker thread, so the adapter is updated on the UI thread, and the
        // update is skipped when the fragment has no activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                newCoinAdapter.setData(homeCoinList);
            });
        }
    }

}
