/*
 * Shows one token's detail screen for one wallet: a header with balance, price, change and fiat
 * value, and a paged transaction history grouped by block date. initView resolves the wallet and
 * coin records from intent extras, builds the adapter and fills it from transactions cached in the
 * local database. initData fetches the token's support flags and redraws the header.
 * Pull-to-refresh and load-more call getDatas, which pages history from the server, turns it into
 * header and row items and caches each record by txHash; refresh also calls getBalance, which
 * rewrites stored balances on a pool thread and then reruns initData. For BTC a dialog lets the
 * user pick another address, which rewrites the selected records and reloads everything through
 * the shared fields walletDataDB, tokensDataDB, coinManageDB, page and list.
 */
package com.obmevo.wallet.modleNew.tokenDetails;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseLifeCycleObserver;
import com.obmevo.wallet.app.SimpleLifecycleDefaultActivity;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.api.ChainTransactionListApi;
import com.obmevo.wallet.http.api.SupportTokenApi;
import com.obmevo.wallet.http.glide.GlideApp;
import com.obmevo.wallet.http.model.CurrencyUnitData;
import com.obmevo.wallet.http.model.HttpData;
import com.obmevo.wallet.http.model.SupportTokenData;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.litpal.db.TransData;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.NewCoinDBHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.manager.ThreadPoolManager;
import com.obmevo.wallet.modleNew2.zTransfer.TransferActivity;
import com.obmevo.wallet.modleNew3.buy.BuySellActivity;
import com.obmevo.wallet.other.CurrencyUnitManage;
import com.obmevo.wallet.service.CoinBalanceNetRequestBodyBean;
import com.obmevo.wallet.ui.activity.ExchangeActivity;
import com.obmevo.wallet.ui.activity.QrCodeActivity;
import com.obmevo.wallet.ui.adapter.BTCAddressAdapter;
import com.obmevo.wallet.utils.FilterHelper;
import com.obmevo.wallet.utils.SystemHelper;
import com.obmevo.wallet.widget.SpacesItemDecoration;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * The activity itself is the refresh, load-more and title bar listener, so paging and the back and
 * buy actions all run against the fields below.
 */
public class NewTokenDetailsActivity extends SimpleLifecycleDefaultActivity implements OnRefreshListener, OnLoadMoreListener, OnTitleBarListener {

    private String tokenName;
    private String tokenId;
    private String UniquelyIdentifies;
    private String contractAddres;
    String mainNet;
    private RecyclerView recyclerView;
    private DetailTransationAdapter transferAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page index sent to the server: onRefresh resets it to 1, onLoadMore increments it,
     * and a failed request decrements it again so the next load-more asks for the same page.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Flat adapter list: itemType 0 is a date header with no data, itemType 1 is a transaction row
     * carrying its record. Page 1 replaces it, later pages append to it.
     */
    private List<TokenItem> list = new ArrayList<>();
    private TextView coin_price, coin_increase, tvBalance,tvUsdt;
    private ImageView coin_img;
    private TextView coin_net;
    /**
     * NewCoinDB row for this token in the current wallet, found by the key net + "-" + address
     * plus tokenName; reloaded in initData and after an address switch.
     */
    private NewCoinDB tokensDataDB;
    /**
     * Static, so the wallet chosen in switchAddress stays visible to any other code reading this
     * field after this screen changes it.
     */
    public static WalletDataDB walletDataDB;
    /**
     * Server flags for this token: isBuy == 1 enables the buy title and the adapter flag,
     * isExchange == 1 shows the exchange button. Replaced by an empty object on failure or when
     * still null before use.
     */
    SupportTokenData supportTokenData;
    /**
     * Supplies the currency unit prefix and the rate that every price and fiat value on the header
     * is multiplied by.
     */
    CurrencyUnitData currencyUnitData;
    LinearLayout switch_address_ll,iv_transfer3;
    ImageView copy_address, switch_address;
    TextView address;
    /**
     * Coin record for this token on mainNet; when null, the title falls back to the chain name and
     * getBalance does nothing.
     */
    CoinManageDB coinManageDB;
    private String currentAddress;

    /**
     * Built in initClass and returned from initBaseLifeCycleObserver, so both hold the same
     * instance.
     */
    private TokenDetailsApiLifeCycle tokenDetailsApiLifeCycle;

    @Override
    protected void initClass() {
        // initBaseLifeCycleObserver returns an array holding this field, so that array only
        // contains a live observer if this method has run first.
        tokenDetailsApiLifeCycle = new TokenDetailsApiLifeCycle(mDialog);
    }

    @Override
    protected BaseLifeCycleObserver[] initBaseLifeCycleObserver() {
        return new BaseLifeCycleObserver[]{tokenDetailsApiLifeCycle};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    protected void initView() {
        // A tokenName extra is required, because equalsIgnoreCase is called on it directly below.
        tokenName = getIntent().getStringExtra("tokenName");
        tokenId = getIntent().getStringExtra("tokenId");
        contractAddres = getString("contractAddres");
        mainNet = getIntent().getStringExtra("mainNet");
        UniquelyIdentifies = getIntent().getStringExtra("UniquelyIdentifies");
        isRegistEvent = true;
        // BTC uses the Note variant of the wallet lookup and passes the wallet address to the coin
        // lookup, since switchAddress lets the user pick among several BTC wallets and marks the
        // chosen one with note "1"; other tokens match by chain and name only.
        if(tokenName.equalsIgnoreCase("BTC")){
            walletDataDB =
                    WalletDBHelper.getWalletsByUserIdTokenNameNote(mainNet);
            coinManageDB = walletDataDB == null ? null : CoinManageDBHelper.getSelectTokenByChainaNameAndName(mainNet,tokenName,walletDataDB.getAddress());
        }else{
            walletDataDB =
                    WalletDBHelper.getWalletsByUserIdTokenName(mainNet);
            coinManageDB=CoinManageDBHelper.getSelectTokenByChainaNameAndName(mainNet,tokenName);
        }

        // Without a wallet no views are bound and no adapter is made; initData returns early on
        // the same condition and onResume skips its refresh because refreshLayout stays null.
        if (walletDataDB == null) {
            return;
        }
        coin_img = findViewById(R.id.coin_img);
        coin_net = findViewById(R.id.coin_net);
        coin_price = findViewById(R.id.coin_price);
        coin_increase = findViewById(R.id.coin_increase);
        switch_address_ll = findViewById(R.id.switch_address_ll);
        copy_address = findViewById(R.id.copy_address);
        switch_address = findViewById(R.id.switch_address);
        address = findViewById(R.id.address);
        iv_transfer3 = findViewById(R.id.iv_transfer3);
        tvBalance = findViewById(R.id.tvBalance);
        tvUsdt =findViewById(R.id.tvUsdt);
        setOnClickListener(R.id.iv_transfer, R.id.iv_transfer2, R.id.iv_transfer3,R.id.switch_address,R.id.copy_address);
        // The wallet key joins net and address with a dash, e.g. net "ETH" and address "0xab" give
        // "ETH-0xab".
        tokensDataDB = NewCoinDBHelper.getCurrentWalletTokenInformation(walletDataDB.getNet() + "-" + walletDataDB.getAddress(), tokenName);
        currentAddress = walletDataDB.getAddress();
        transferAdapter = new DetailTransationAdapter(list, tokensDataDB.getAppShowSymbol(),currentAddress);
        transferAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Header items carry no record, so taps on date headers are ignored.
            if (list.get(position).getData() == null) {
                return;
            }

            Intent intent = new Intent(NewTokenDetailsActivity.this, TransDetailActivity.class);
            intent.putExtra("isH5", 0);
            intent.putExtra("TokenTransationRecordData", list.get(position).getData());
            intent.putExtra("TokenName", tokenName);
            intent.putExtra("walletAddress", walletDataDB.getAddress());
            intent.putExtra("uni", tokensDataDB.getUniquelyIdentifies());

            intent.putExtra("MainCoinName", walletDataDB.getMainNet());
            // Whatever the detail screen returns, autoRefresh fires onRefresh, which reloads page
            // 1 and the balance.
            startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    refreshLayout.autoRefresh();
                }
            });
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(transferAdapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // Cached transactions fill the list before the first network page arrives; the autoRefresh
        // in onResume then replaces them with page 1 from the server.
        list = getDBData();
        // The boolean is false for cached data; getDatas passes true only when the stored balance
        // is zero and the token supports buying.
        transferAdapter.setData(list, false, tokenName,mainNet);
    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // The right title is blank unless isBuy == 1, but the click itself opens the buy screen
        // for this coin and its main chain.
        BuySellActivity.goShowActivity(this, tokensDataDB.getCoinName(), tokensDataDB.getMainCoinName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.copy_address: {
                // Copies whatever address is displayed, which switchAddress updates when another
                // BTC wallet is picked.
                SystemHelper.copyString(address.getText().toString());
                ToastUtils.show(getString(R.string.common_copy));
                break;
            }
            case R.id.switch_address: {
                switchAddress();
                break;
            }
            case R.id.iv_transfer: {
                TransferActivity.goShowActivity(this, tokensDataDB.getMainCoinName(), tokensDataDB.getCoinName(),"","");
                break;
            }
            case R.id.iv_transfer3: {
                // The exchange button is shown only when getSupportData reports isExchange == 1.
                startActivity(ExchangeActivity.class);

                break;
            }
            case R.id.iv_transfer2:
                // The receive QR screen gets the token's chain and contract details plus the
                // wallet address to encode.
                Intent intent = new Intent(NewTokenDetailsActivity.this, QrCodeActivity.class);
                intent.putExtra("name", tokensDataDB.getCoinName());
                intent.putExtra("chainId", tokensDataDB.getChainId());
                intent.putExtra("netName", tokensDataDB.getChainName());
                intent.putExtra("mainName", tokensDataDB.getMainCoinName());
                intent.putExtra("tokenAddress", tokensDataDB.getTokenAddress());
                intent.putExtra("walletAddress", walletDataDB.getAddress());
                startActivity(intent);
                break;
        }


    }


    @Override
    protected void initData() {
        try {
            // The currency unit is read first so refreshView has a rate; any exception in this
            // block, including number parsing in refreshView, is caught and shown as a toast.
            currencyUnitData = CurrencyUnitManage.getInstance().getData();
            if (walletDataDB == null) {
                return;
            }
            getSupportData();

            // Reloaded on every call so the header shows balances just saved by getBalance or the
            // token row of a newly chosen address.
            tokensDataDB = NewCoinDBHelper.getCurrentWalletTokenInformation(walletDataDB.getNet() + "-" + walletDataDB.getAddress(), tokenName);
            // The address switch row only appears for BTC, the one coin with a multi-address
            // picker.
            if(tokensDataDB.getCoinName().equalsIgnoreCase("BTC")){
                switch_address_ll.setVisibility(View.VISIBLE);
            }else{
                switch_address_ll.setVisibility(View.GONE);
            }
            refreshView();
        } catch (Exception e) {
            e.printStackTrace();
            toast(e.getMessage());
        }
        // Outside the try, so the address is still shown when a step above threw; the early return
        // for a null wallet leaves the method before reaching here.
        address.setText(walletDataDB.getAddress());


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshLayout != null) {
            // Every resume triggers onRefresh, so returning to the screen always reloads page 1
            // and the balance.
            refreshLayout.autoRefresh();//进入页面自动刷新
        }
    }

    /**
     * Rebuilds the header from tokensDataDB and currencyUnitData. Price, volatility and balance
     * are stored as strings and parsed with Double.parseDouble; e.g. price "2.5" with rate 7 shows
     * the unit followed by 17.5, and balance "4" gives a fiat line of about 70.
     */
    private void refreshView() {
        if (coinManageDB != null) {
            getTitleBar().setTitle(coinManageDB.getCoinFullName());
        } else {
            getTitleBar().setTitle(tokensDataDB.getChainName());
        }
        tvBalance.setText(FilterHelper.filterEightIndexDoubleValue(tokensDataDB.getBalance()) + " " + tokensDataDB.getAppShowSymbol());
        coin_price.setText(currencyUnitData.getUnit() + FilterHelper.filterDoubleValue((Double.parseDouble(tokensDataDB.getPrice()) * currencyUnitData.getRate()) + ""));
        // Volatility is a fraction turned into a percent: "-0.031" gives -3.1, shown red with no
        // plus sign; zero or more is green with a leading "+".
        double increase = Double.parseDouble(tokensDataDB.getVolatility()) * 100;
        if (increase >= 0) {
            coin_increase.setTextColor(getColor(R.color.color_58C99D));
        } else {
            coin_increase.setTextColor(getColor(R.color.color_ef3d3d));
        }
        coin_increase.setText((increase >= 0 ? "+" +
                FilterHelper.filterDoubleValue(increase) :
                FilterHelper.filterDoubleValue(increase)) + "%");
        GlideApp.with(this)
                .load(tokensDataDB.getIcon())
                .into(coin_img);
        tvUsdt.setText("≈ "+ currencyUnitData.getUnit() + FilterHelper.filterDoubleValue(Double.parseDouble(tokensDataDB.getBalance()) * Double.parseDouble(tokensDataDB.getPrice()) * currencyUnitData.getRate()));

        // Only tokens with a contract address get the network label; main coins keep the layout's
        // own text.
        if (!TextUtils.isEmpty(tokensDataDB.getTokenAddress())) {
            coin_net.setText(tokensDataDB.getClientShowName());
        }
    }

    /**
     * Delivered on the main thread; only events of type 1001 reload the header, others are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshData(EventBusData data) {
        if (data.getType() == 1001) {
            initData();
        }

    }

    /**
     * Runs asynchronously, so getDatas may finish first; that is why getDatas creates an empty
     * SupportTokenData when this field is still null.
     */
    private void getSupportData() {
        PostRequest postRequest = EasyHttp.post(this);
        SupportTokenApi supportTokenApi = new SupportTokenApi();
        supportTokenApi.setId(tokenId);
        postRequest.api(supportTokenApi)
                .request(new OnHttpListener<HttpData<SupportTokenData>>() {
                    @Override
                    public void onSucceed(HttpData<SupportTokenData> result) {
                        if (result.isRequestSucceed()) {
                            supportTokenData = result.getData();
                            if (supportTokenData.getIsBuy() == 1) {
                                getTitleBar().setRightTitle(getString(R.string.str_buy));
                            } else {
                                getTitleBar().setRightTitle("");
                            }
                            if (supportTokenData.getIsExchange() == 1) {
                                iv_transfer3.setVisibility(View.VISIBLE);
                            } else {
                                iv_transfer3.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                        // An empty object replaces the data on failure so later reads of
                        // supportTokenData never hit null.
                        supportTokenData = new SupportTokenData();
                    }
                });

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number advances before the request; onFail in getDatas rolls it back if the
        // load fails.
        page++;
        getDatas();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh restarts paging at 1 and fetches history and balance side by side; each
        // request reports back independently.
        page = 1;
        getDatas();
        getBalance();
    }

    private void getDatas() {
        PostRequest postRequest = EasyHttp.post(this);
        ChainTransactionListApi transactionListApi = new ChainTransactionListApi();
        // History is requested by symbol, main net and wallet address with an empty contract
        // address, using the shared page and pageSize.
        transactionListApi.setType("1")
                .setPage(page)
                .setPageSize(pageSize)
                .setNet(mainNet)
                .setContractAddress("")
                .setSymbol(tokenName)
                .setAddress(walletDataDB.getAddress());
        postRequest.api(transactionListApi).request(new OnHttpListener<HttpData<TransationRecord>>() {
            @Override
            public void onSucceed(HttpData<TransationRecord> result) {
                // Ends both the refresh and load-more indicators, since the same request serves
                // both gestures.
                finishRefresh();
                if (result.getData() != null) {
                    // The list is cleared before trans runs because trans skips a date header when
                    // this.list already holds that date; on an empty list every date gets its
                    // header.
                    if (page == 1) {
                        if (list != null) {
                            list.clear();
                        } else {
                            list = new ArrayList<>();
                        }
                        list = trans(result.getData());
                        // trans returns null when the response has no date groups, so an empty
                        // list stands in and the adapter shows nothing.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                    } else {
                        // For later pages trans compares against the already shown items, so a
                        // date that continues from the previous page keeps its single header.
                        List<TokenItem> list = trans(result.getData());
                        if (list != null) {
                            NewTokenDetailsActivity.this.list.addAll(list);
                        }
                    }
                    if (tokensDataDB != null) {
                        double balance = 0;
                        balance = Double.parseDouble(tokensDataDB.getBalance());
                        if (supportTokenData == null) {
                            supportTokenData = new SupportTokenData();
                        }
                        // The flag is true only when both hold, e.g. a stored balance of "0.0"
                        // with isBuy 1; a balance of "0.5" or isBuy 0 gives false.
                        transferAdapter.setData(list, balance == 0 && supportTokenData.getIsBuy() == 1, tokenName,mainNet);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                finishRefresh();
                // Undoes the increment from onLoadMore so the failed page is requested again; page
                // 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }
        });


    }

    /**
     * Converts one server response into adapter items: per date group a header, unless some item
     * already in this.list has the same block time ignoring case, then one row per record. Each
     * record is also written to TransData with this wallet's user id and address, which is what
     * getDBData reads back.
     */
    private List<TokenItem> trans(TransationRecord data) {
        List<TokenItem> list = new ArrayList<>();
        List<TokenDetailData> dateList = data.getDateList();
        if (dateList == null || dateList.isEmpty()) {
            return null;
        }
        for (TokenDetailData tokenDetailData : dateList) {
            boolean isContain = false;
            // Only items already in the activity's list are checked; dates added to the local list
            // in this same call are not compared here.
            for (int i = 0; i < this.list.size(); i++) {
                if (this.list.get(i).getBlockTime().equalsIgnoreCase(tokenDetailData.getBlockDate())) {
                    isContain = true;
                }
            }
            if (!isContain) {
                TokenItem tokenItemTitle = new TokenItem();
                tokenItemTitle.setBlockTime(tokenDetailData.getBlockDate());
                tokenItemTitle.setItemType(0);
                list.add(tokenItemTitle);
            }
            for (TokenTransationRecordData tokenTransationRecordData : tokenDetailData.getTokenTransationRecordData()) {
                TokenItem tokenItem = new TokenItem();
                tokenItem.setBlockTime(tokenDetailData.getBlockDate());
                tokenItem.setItemType(1);
                tokenItem.setData(tokenTransationRecordData);
                list.add(tokenItem);
                TransData transData = new TransData();
                transData.setBlockDate(tokenDetailData.getBlockDate());
                transData.setBlockHeight(tokenTransationRecordData.getBlockHeight());
                transData.setCoinPrice(tokenTransationRecordData.getCoinPrice());
                transData.setCoinType(tokenTransationRecordData.getCoinType());
                transData.setDiff(tokenTransationRecordData.getDiff());
                transData.setExchangeRate(tokenTransationRecordData.getExchangeRate());
                transData.setFromAddr(tokenTransationRecordData.getFromAddr());
                transData.setToAddr(tokenTransationRecordData.getToAddr());
                transData.setRemark(tokenTransationRecordData.getRemark());
                transData.setTransactionFee(tokenTransationRecordData.getTransactionFee());
                transData.setTransactionStatus(tokenTransationRecordData.getTransactionStatus());
                transData.setUnit(tokenTransationRecordData.getUnit());
                // User id and wallet address are stored with each record so getDBData can filter
                // the cache per wallet.
                transData.setUid(walletDataDB.getUserId());
                transData.setWalletAddress(walletDataDB.getAddress());
                transData.setTxHash(tokenTransationRecordData.getTxHash());
                transData.setBlockTime(tokenTransationRecordData.getBlockTime());
                transData.setContractAddress(tokenTransationRecordData.getContractAddress());
                transData.setNet(mainNet);
                transData.setSymbol(tokenName);
                transData.setType(tokenTransationRecordData.getType());
                // LitePal updates the row whose txHash matches, or inserts one, so refetching the
                // same transaction does not add a second cached copy.
                transData.saveOrUpdate("txHash = ?",transData.getTxHash());
            }

        }
        return list;
    }

    /**
     * Rebuilds adapter items from the cache for this symbol, net, user and address: rows are
     * grouped by blockDate into a header plus its rows, then sorted by blockTime in descending
     * string order. Headers and rows of one date share the same key and Collections.sort is
     * stable, so each header stays ahead of its rows. Below API 24 both steps are skipped and the
     * list stays empty.
     */
    private List<TokenItem> getDBData() {
        List<TokenItem> list = new ArrayList<>();

        List<TransData> transDatas = LitePal.where("symbol = ? and net = ? and uid = ? and walletAddress = ?",
                tokenName, mainNet, walletDataDB.getUserId(), walletDataDB.getAddress()).find(TransData.class);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //按区块日期分组
            Map<String, List<TransData>> chineseNameMap = transDatas.stream().collect(Collectors.groupingBy(TransData::getBlockDate));
            for (Map.Entry<String, List<TransData>> entry : chineseNameMap.entrySet()) {
                TokenItem tokenItem = new TokenItem();
                tokenItem.setBlockTime(entry.getKey());
                tokenItem.setItemType(0);
                list.add(tokenItem);
                List<TransData> entryData = entry.getValue();
                for (TransData transData : entryData) {
                    TokenTransationRecordData tokenTransationRecordData = new TokenTransationRecordData();
                    tokenTransationRecordData.setBlockHeight(transData.getBlockHeight());
                    tokenTransationRecordData.setCoinPrice(transData.getCoinPrice());
                    tokenTransationRecordData.setCoinType(transData.getCoinType());
                    tokenTransationRecordData.setDiff(transData.getDiff());
                    tokenTransationRecordData.setExchangeRate(transData.getExchangeRate());
                    tokenTransationRecordData.setFromAddr(transData.getFromAddr());
                    tokenTransationRecordData.setToAddr(transData.getToAddr());
                    tokenTransationRecordData.setRemark(transData.getRemark());
                    tokenTransationRecordData.setTransactionFee(transData.getTransactionFee());
                    tokenTransationRecordData.setTransactionStatus(transData.getTransactionStatus());
                    tokenTransationRecordData.setUnit(transData.getUnit());
                    tokenTransationRecordData.setTxHash(transData.getTxHash());
                    tokenTransationRecordData.setBlockTime(transData.getBlockTime());
                    tokenTransationRecordData.setContractAddress(transData.getContractAddress());
                    tokenTransationRecordData.setNet(transData.getNet());
                    tokenTransationRecordData.setSymbol(transData.getSymbol());
                    tokenTransationRecordData.setType(transData.getType());
                    TokenItem TokenItem1 = new TokenItem();
                    TokenItem1.setBlockTime(entry.getKey());
                    TokenItem1.setItemType(1);
                    TokenItem1.setData(tokenTransationRecordData);
                    list.add(TokenItem1);
                }
            }
        }


        for (TokenItem tokenItem : list) {
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Collections.sort(list, new Comparator<TokenItem>() {
                @Override
                public int compare(TokenItem o1, TokenItem o2) {
                    return o2.getBlockTime().compareTo(o1.getBlockTime());
                }
            });
        }

        for (TokenItem tokenItem : list) {
        }
        return list;
    }

    /**
     * Both indicators are ended because the caller cannot tell whether a refresh or a load-more
     * started the request.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public boolean isShowDialog() {
        return true;
    }


    /**
     * Fetches the main chain balance and token balances for this wallet, stores them, recomputes
     * the coin records for the chain, then reruns initData on the UI thread and posts event 1002.
     * Nothing is requested when coinManageDB is null.
     */
    private void getBalance() {
        if (coinManageDB == null) {
            return;
        }
        CoinBalanceNetRequestBodyBean coinBalanceNetRequestBodyBean = new CoinBalanceNetRequestBodyBean();
        coinBalanceNetRequestBodyBean.setNet(coinManageDB.getMainName());
        coinBalanceNetRequestBodyBean.setAddress(walletDataDB.getAddress());
        EasyHttp.get(this)
                .api(coinBalanceNetRequestBodyBean)
                .request(new OnHttpListener<HttpData<CoinBalanceNetRequestBodyBean.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<CoinBalanceNetRequestBodyBean.Bean> data) {
                        if (data.isRequestSucceed()) {
                            // Database work runs on the pool thread; views are only touched
                            // through runOnUiThread below.
                            ThreadPoolManager.getInstance().execute(() -> {
                                CoinBalanceNetRequestBodyBean.Bean bean = data.getData();
                                NewCoinDB newCoinDB = NewCoinDBHelper.getSelectWalletTokenData(walletDataDB.getUniquelyIdentifies(), walletDataDB.getMainNet());
                                // When the main coin row or the balance is missing, only event
                                // 1002 is posted and no balances change; an empty balance string
                                // is stored as "0".
                                if (newCoinDB != null && bean != null && bean.getBalance() != null) {
                                    newCoinDB.setBalance(TextUtils.isEmpty(bean.getBalance()) ? "0" : bean.getBalance());
                                    NewCoinDBHelper.saveOrUpdate(newCoinDB);
                                    List<NewCoinDB> newCoinDBS = new ArrayList<>();
                                    // Below API 24 the list stays empty, so the zeroing pass below
                                    // is skipped.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        newCoinDBS = NewCoinDBHelper.getCurrentNetWallet(bean.getAddress(), bean.getNet());
                                    }

                                    for (NewCoinDB coinDB : newCoinDBS) {
                                        boolean isExit = false;
                                        for (CoinBalanceNetRequestBodyBean.Bean.Tokens tokens : bean.getTokens()) {
                                            // A stored token counts as present when its coin name
                                            // matches a returned token and its main coin name
                                            // matches the response net, both ignoring case.
                                            if (coinDB.getCoinName().equalsIgnoreCase(tokens.getName()) && coinDB.getMainCoinName().equalsIgnoreCase(bean.getNet())) {
                                                isExit = true;
                                                break;
                                            }
                                        }
                                        // Rows with isDefault 0 are skipped and keep their stored
                                        // balance even when the response omits them.
                                        if (coinDB.getIsDefault() == 0) {
                                            continue;
                                        }
                                        if (!isExit) {
                                            coinDB.setBalance("0");
                                            NewCoinDBHelper.saveOrUpdate(coinDB);
                                        }
                                    }

                                    for (CoinBalanceNetRequestBodyBean.Bean.Tokens tokens : bean.getTokens()) {
                                        // Returned tokens are matched by lowercased contract
                                        // address; tokens not stored locally are ignored and an
                                        // empty balance leaves the stored one unchanged.
                                        NewCoinDB coinDB = NewCoinDBHelper.getSelectWalletTokenData(tokens.getAddress().toLowerCase());
                                        if (coinDB != null) {
                                            if (!TextUtils.isEmpty(tokens.getBalance())) {
                                                coinDB.setBalance(tokens.getBalance());
                                                NewCoinDBHelper.saveOrUpdate(coinDB);
                                            }
                                        }
                                    }
                                    List<CoinManageDB> coinManageDBS = CoinManageDBHelper.getSelectMain(newCoinDB.getChainName());
                                    for (CoinManageDB coinManageDB : coinManageDBS) {
                                        if (coinManageDB.getName().equalsIgnoreCase("BTC")) {
                                            // Looks up the token row by tokenName + "-" +
                                            // description; switchAddress writes the chosen wallet
                                            // address into description, so this finds the selected
                                            // BTC address, falling back to the uniquely identifies
                                            // key.
                                            NewCoinDB currentNewCoinDB = NewCoinDBHelper.getCurrentWalletTokenInformation(coinManageDB.getTokenName() + "-" + coinManageDB.getDescription(), coinManageDB.getTokenName(), coinManageDB.getChainName());
                                            if (currentNewCoinDB == null) {
                                                currentNewCoinDB = NewCoinDBHelper.getSelectTokenByUniqueIdentfies(coinManageDB.getUniquelyIdentifies());

                                            }
                                            // Parsing and reprinting normalizes the string, e.g.
                                            // "0.50" is stored as "0.5".
                                            coinManageDB.setBalance(String.valueOf(Double.parseDouble(currentNewCoinDB.getBalance())));
                                            CoinManageDBHelper.update(coinManageDB);
                                        } else {
                                            List<NewCoinDB> newCoinDBS1 = NewCoinDBHelper.getSelectTokenForm(coinManageDB.getUniquelyIdentifies());
                                            double balance = 0;
                                            // Other coins total every NewCoinDB row sharing the
                                            // coin's identifier, e.g. "1.5" and "2" give "3.5".
                                            for (NewCoinDB coinDB : newCoinDBS1) {
                                                balance += Double.parseDouble(FilterHelper.filterNullValue(coinDB.getBalance(), "0"));
                                            }
                                            coinManageDB.setBalance(String.valueOf(balance));
                                            CoinManageDBHelper.update(coinManageDB);
                                        }
                                    }
                                    // initData touches views, so it is posted to the UI thread; it
                                    // reloads tokensDataDB and shows the new balance.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initData();

                                        }
                                    });
                                    EventBus.getDefault().post(new EventBusData(1002));
                                } else {
                                    EventBus.getDefault().post(new EventBusData(1002));
                                }

                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }


    private void switchAddress() {
        // Opens a full-screen list of BTC wallets, given the current address, where picking an
        // entry makes that address the active one.
        FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.switch_btc_address) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                RecyclerView btc_adress_list = v.findViewById(R.id.btc_adress_list);
                TextView close = v.findViewById(R.id.close);
                List<WalletDataDB> walletDataDBS = WalletDBHelper.getBtcWalletsByWalletIDTokenName("BTC");
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewTokenDetailsActivity.this);
                BTCAddressAdapter btcAddressAdapter = new BTCAddressAdapter(walletDataDBS, walletDataDB.getAddress());
                btc_adress_list.addItemDecoration(new SpacesItemDecoration(NewTokenDetailsActivity.this, 1));
                btc_adress_list.setLayoutManager(linearLayoutManager);
                btc_adress_list.setAdapter(btcAddressAdapter);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btcAddressAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View v, int position) {
                        // The picked wallet replaces the static walletDataDB, so everything below
                        // and later requests use the new address.
                        address.setText(walletDataDBS.get(position).getAddress());
                        walletDataDB=walletDataDBS.get(position);
                        // tokensDataDB is reloaded for the chosen address before the coin row
                        // takes its values.
                        tokensDataDB = NewCoinDBHelper.getCurrentWalletTokenInformation(walletDataDB.getNet() + "-" + walletDataDB.getAddress(), tokenName);
                        // These copies point the coin record at the new address, including
                        // description, which getBalance uses to find this address's token row.
                        coinManageDB.setTokenAddress(tokensDataDB.getTokenAddress());
                        coinManageDB.setTokenName(tokensDataDB.getCoinName());
                        coinManageDB.setBalance(tokensDataDB.getBalance());
                        coinManageDB.setUniquelyIdentifies(tokensDataDB.getUniquelyIdentifies());
                        coinManageDB.setDescription(walletDataDB.getAddress());
                        CoinManageDBHelper.saveOrUpdate(coinManageDB);
                        // Marks the chosen wallet with note "1" and records it as the selected BTC
                        // wallet, so the next BTC lookup in initView resolves to it.
                        walletDataDB.setNote("1");
                        WalletDBHelper.setSelectBtc(walletDataDB.getAddress());
                        // Paging restarts at 1 so getDatas replaces the old address's history
                        // instead of appending to it.
                        page=1;
                        getDatas();
                        initData();
                        EventBus.getDefault().post(new EventBusData(1002));
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
