/*
 * A bound service that keeps the local coin tables in step with the server. getCoinForm fetches
 * the chain and token list. On a pool thread it writes NewCoinDB and CoinManageDB rows for each
 * wallet that has a createTag. It then requests balances for the current wallet through
 * getCoinBalance and prices through getCoinInformation. getCoinBalance writes balances per token
 * and then totals them per CoinManageDB row. restFlag makes the isShowFlag and clearData steps run
 * only on the first successful load. EventBus events 1001 and 1010 trigger reloads, and 1002, 1005
 * and 1008 are posted back.
 */
package com.obmevo.wallet.service;

import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.hjq.base.BaseActivity;
import com.hjq.http.EasyLog;
import com.hjq.http.request.PostRequest;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.app.SimpleBinderService;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.netWidget.ApiLifeCycleCallBack;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.NewCoinDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper;
import com.obmevo.wallet.litpal.helper.GlobalHelper;
import com.obmevo.wallet.litpal.helper.NewCoinDBHelper;
import com.obmevo.wallet.litpal.helper.WalletDBHelper;
import com.obmevo.wallet.manager.ThreadPoolManager;
import com.obmevo.wallet.modle.homeTab.HomeTabRequestAndBodyBean;
import com.obmevo.wallet.modle.selectCoin.newSelectCoin.NewCoinFormRequestAndBodyBean;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.utils.FilterHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class JSInitCoinFromService extends SimpleBinderService {

    /**
     * This one binder instance is returned to every client, and its methods run the loads against
     * this service.
     */
    public InitCoinFromBinder serviceBinder = new InitCoinFromBinder();

    @Override
    protected IBinder onIBinder() {
        return serviceBinder;
    }

    private Vector<WalletDataDB> walletDataDBVector = new Vector<>();




    @Override
    protected void onCreateClass() {

    }

    @Override
    protected void onStart() {

    }
    // -1 表示首次加载尚未完成
    private volatile int restFlag = -1;





    /**
     * The method is synchronized on the service, so events are handled one at a time. Event 1001
     * always forces a full form load. Event 1010 loads the form only while the CoinManage table is
     * empty. Every other event type is ignored.
     */
    @Override
    protected synchronized void onEvent(EventBusData eventBusData) {
        switch (eventBusData.getType()) {
            case 1001:
                serviceBinder.getAllAssets();
                break;
            case 1010:
                EasyLog.print("getAssets getCoinForm 000 ============== " + GlobalHelper.WalletID);
                if (CoinManageDBHelper.getCoinManageForm().isEmpty()) {
                    serviceBinder.getAllAssets();
                }
                break;
        }
    }

    public void getCoinInformation() {
        //用户没有添加任何币种
        if (CoinManageDBHelper.getCoinManageForm().isEmpty() || TextUtils.isEmpty(GlobalHelper.WalletID)) {
            // With no managed coins or no current wallet, no price request is made and isConnected
            // is left as it is.
            return;
        }
        // The request carries every selected symbol joined into one string; the response id is 0.
        HomeTabRequestAndBodyBean homeTabRequestAndBodyBean = new HomeTabRequestAndBodyBean();
        homeTabRequestAndBodyBean.setSymbols(CoinManageDBHelper.getSelectCoinFormJoiningString());
        postNet(post().api(homeTabRequestAndBodyBean), 0, HomeTabRequestAndBodyBean.Bean.class, new ApiLifeCycleCallBack<HomeTabRequestAndBodyBean.Bean>() {
            @Override
            public void onSucceed(int id, HomeTabRequestAndBodyBean.Bean bean) {

                // For each returned pair, every CoinManageDB and NewCoinDB row with that symbol
                // gets the close as its price and the increase as its volatility, with null stored
                // as "0".
                ThreadPoolManager.getInstance().execute(() -> {
                    List<HomeTabRequestAndBodyBean.Bean.PairList> pairList = bean.getPairList();
                    for (HomeTabRequestAndBodyBean.Bean.PairList list : pairList) {
                        List<CoinManageDB> selectOnlyCoinForm = CoinManageDBHelper.getSelectOnlyCoinForm(list.getSymbol());
                        List<NewCoinDB> selectNameOnlyTokenForm = NewCoinDBHelper.getSelectNameOnlyTokenForm(list.getSymbol());
                        for (CoinManageDB coinManageDB : selectOnlyCoinForm) {
                            coinManageDB.setPrice(FilterHelper.filterNullValue(list.getClose(), "0"));
                            coinManageDB.setVolatility(FilterHelper.filterNullValue(list.getIncrease(), "0"));
                            CoinManageDBHelper.saveOrUpdate(coinManageDB);
                        }
                        for (NewCoinDB newCoinDB : selectNameOnlyTokenForm) {
                            newCoinDB.setPrice(FilterHelper.filterNullValue(list.getClose(), "0"));
                            newCoinDB.setVolatility(FilterHelper.filterNullValue(list.getIncrease(), "0"));
                            NewCoinDBHelper.saveOrUpdate(newCoinDB);
                        }

                    }

                });
                // This runs as soon as the task is queued, so isConnected is true before the
                // database writes above have finished.
                AppApplication.isConnected = true;
            }

            @Override
            public void onFail(int code, String msg) {
                if (AppApplication.isConnected) {
                    AppApplication.isConnected = false;
                }
            }
        });
    }

    /**
     * The address has the form "net-address": "ABC-xyz" gives net "ABC" and address "xyz". Only
     * the first two hyphen-separated parts are used. A value with no hyphen throws at split[1].
     * The response id is 2.
     */
    public void getCoinBalance(String address, String mainCoinName) {
        CoinBalanceNetRequestBodyBean coinBalanceNetRequestBodyBean = new CoinBalanceNetRequestBodyBean();
        String[] split = address.split("-");
        coinBalanceNetRequestBodyBean.setAddress(split[1]);
        coinBalanceNetRequestBodyBean.setNet(split[0]);
        getNet(get().api(coinBalanceNetRequestBodyBean), 2, CoinBalanceNetRequestBodyBean.Bean.class, new ApiLifeCycleCallBack<CoinBalanceNetRequestBodyBean.Bean>() {
            @Override
            public void onSucceed(int id, CoinBalanceNetRequestBodyBean.Bean bean) {
                ThreadPoolManager.getInstance().execute(() -> {
                    // The main-chain row is looked up by the full identifier and the main coin
                    // name. If it is absent, or the response or its balance is null, nothing is
                    // written and no 1002 event is posted.
                    NewCoinDB walletTokenData = NewCoinDBHelper.getSelectWalletTokenData(address,mainCoinName);

                    //用户构建主链
                    if (walletTokenData != null) {
                        //主链币种赋值余额

                        if (bean != null) {
                            if (bean.getBalance() != null) {
                                // An empty balance string is stored as "0".
                                walletTokenData.setBalance(TextUtils.isEmpty(bean.getBalance()) ? "0" : bean.getBalance());
                                NewCoinDBHelper.saveOrUpdate(walletTokenData);

                                //返回结果中不存在的非默认币种余额清零
                                boolean isHasFlag;
                                // Below API N this list stays empty, so no balance is zeroed.
                                List<NewCoinDB> currentNetWallet = new ArrayList<>();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    currentNetWallet = NewCoinDBHelper.getCurrentNetWallet(bean.getAddress(), bean.getNet());
                                }
                                // A row stays as it is only when some returned token matches its
                                // coin name and its main coin name matches the net, both ignoring
                                // case. Rows with isDefault 0 are never zeroed, even when
                                // unmatched.
                                for (NewCoinDB newCoinDB : currentNetWallet) {
                                    isHasFlag = false;
                                    for (CoinBalanceNetRequestBodyBean.Bean.Tokens tokens : bean.getTokens()) {
                                        if (newCoinDB.getCoinName().equalsIgnoreCase(tokens.getName()) && newCoinDB.getMainCoinName().equalsIgnoreCase(bean.getNet())) {
                                            isHasFlag = true;
                                            break;
                                        }
                                    }
                                    if (newCoinDB.getIsDefault() == 0) {
                                        continue;
                                    }
                                    if (!isHasFlag) {
                                        newCoinDB.setBalance("0");
                                        NewCoinDBHelper.saveOrUpdate(newCoinDB);
                                    }

                                }
                                // Each returned token is matched to a row by its token address;
                                // unknown addresses and empty balances leave rows unchanged.
                                for (CoinBalanceNetRequestBodyBean.Bean.Tokens tokens : bean.getTokens()) {
                                    NewCoinDB selectWalletTokenData = NewCoinDBHelper.getSelectWalletTokenData(tokens.getAddress());
                                    if (selectWalletTokenData != null) {
                                        if (!TextUtils.isEmpty(tokens.getBalance())) {
                                            selectWalletTokenData.setBalance(tokens.getBalance());
                                            NewCoinDBHelper.saveOrUpdate(selectWalletTokenData);
                                        }
                                    }
                                }
                                //构建余额
                                List<CoinManageDB> managesMain = CoinManageDBHelper.getSelectMain(walletTokenData.getChainName());
                                // Rolls the token balances up into each CoinManageDB row of the
                                // main row's chain. This has to follow the token writes above so
                                // that the totals read the new values.
                                for (CoinManageDB coinManage : managesMain) {
                                    // A BTC row takes a single balance rather than a sum. It is
                                    // first looked up by "tokenName-description", and by the
                                    // unique identifier when that finds nothing. The value is
                                    // parsed and re-stringified, so "0.50" is stored as "0.5".
                                    if (coinManage.getName().equalsIgnoreCase("BTC")) {
                                        NewCoinDB newCoins = NewCoinDBHelper.getCurrentWalletTokenInformation(coinManage.getTokenName() + "-" + coinManage.getDescription(), coinManage.getTokenName(), coinManage.getChainName());
                                        if (newCoins == null) {
                                            newCoins = NewCoinDBHelper.getSelectTokenByUniqueIdentfies(coinManage.getUniquelyIdentifies());
                                        }
                                        coinManage.setBalance(String.valueOf(Double.parseDouble(newCoins.getBalance())));
                                        CoinManageDBHelper.update(coinManage);
                                    } else {
                                        // Sums the balances of every record with this identifier:
                                        // "1.5" and "2" give "3.5"; an unset balance counts as 0.
                                        // One unparsable balance throws and stops the loop.
                                        List<NewCoinDB> managesCoinName = NewCoinDBHelper.getSelectTokenForm(coinManage.getUniquelyIdentifies());
                                        double resultBalance = 0;
                                        for (NewCoinDB token : managesCoinName) {
                                            resultBalance += Double.parseDouble(FilterHelper.filterNullValue(token.getBalance(), "0"));
                                        }
                                        coinManage.setBalance(String.valueOf(resultBalance));
                                        CoinManageDBHelper.update(coinManage);
                                    }
                                }
                                // Posted from the pool thread after every table write for this
                                // response.
                                EventBus.getDefault().post(new EventBusData(1002));
                            }
                        }



                    }
                });




            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the tables stay unchanged and no event is posted.
                EasyLog.print(msg);
            }
        });
    }


    /**
     * Entry points for bound clients; every load runs against the enclosing service's state.
     */
    public class InitCoinFromBinder extends Binder {

        /**
         * Appends the current wallet records to the shared vector on every call, without clearing
         * what it already holds.
         */
        public void polling() {
            walletDataDBVector.addAll(WalletDBHelper.getAll());
            synchronized (walletDataDBVector) {
            }
        }

        public void initLifecycleOwner(BaseActivity baseActivity) {
            setLifecycleOwner(baseActivity);
        }


        /**
         * Below API N this does nothing; otherwise it always reloads the full form.
         */
        public void getAllAssets() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getCoinForm();
            }

        }

        /**
         * An empty CoinManage table triggers a full form load; otherwise only prices are
         * refreshed. Below API N neither runs.
         */
        public void getAssets() {
            if(CoinManageDBHelper.getCoinManageForm().isEmpty()){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    getCoinForm();
                }
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    getCoinInformation();
                }
            }


        }


        /**
         * Without a current wallet ID, nothing is requested and no failure events are posted. The
         * response is parsed as an array under id 1.
         */
        public void getCoinForm() {
            if(TextUtils.isEmpty(GlobalHelper.WalletID)){
                return;
            }


            postNetList((PostRequest) post().api(new NewCoinFormRequestAndBodyBean()), 1, NewCoinFormRequestAndBodyBean.Bean[].class, new ApiLifeCycleCallBack<List<NewCoinFormRequestAndBodyBean.Bean>>() {
                @Override
                public void onSucceed(int id, List<NewCoinFormRequestAndBodyBean.Bean> data) {
                    //首启动状态
                    ThreadPoolManager.getInstance().execute(() -> {
                        // isShowFlag runs before any formatDB call, and clearData runs after all
                        // of them, so the first load's cleanup sees the rows written in this pass.
                        if (restFlag == -1) {
                            NewCoinDBHelper.isShowFlag();

                            CoinManageDBHelper.isShowFlag();


                        }
                        // Saves the chain codes as a JSON array string, in server order with
                        // duplicates kept; for example, two chains "A" and "B" give ["A","B"].
                        JSONArray jsonArray = new JSONArray();
                        for (NewCoinFormRequestAndBodyBean.Bean bean : data) {
                            jsonArray.put(bean.getChainCode());
                        }
                        AccountManage.getInstance().saveChainConfig(jsonArray.toString());
                        List<WalletDataDB> all = WalletDBHelper.getAll();
                        // The wallet's position in WalletDBHelper.getAll() is passed to
                        // CoinManageDBHelper.formatDB, so the order of that list matters.
                        for (int i = 0; i < all.size(); i++) {
                            WalletDataDB walletDataDB = all.get(i);
                            String uniquelyIdentifies = walletDataDB.getUniquelyIdentifies();
                            String createTag = walletDataDB.getCreateTag();
                            //当前钱包流通路径的空值判断
                            if(TextUtils.isEmpty(createTag)){
                                // A wallet with no createTag is skipped; later wallets are
                                // still formatted.
                                continue ;
                            }
                            // The part of the identifier before the first hyphen selects the
                            // matching chains. Below API N chainList stays empty, so no rows are
                            // formatted for any wallet.
                            String[] split = uniquelyIdentifies.split("-");
                            List<NewCoinFormRequestAndBodyBean.Bean> chainList = new ArrayList<>();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                chainList = data.stream().filter((bean) -> bean.getChainCode().equals(split[0])).collect(Collectors.toList());
                            }
                            for (NewCoinFormRequestAndBodyBean.Bean chain : chainList) {
                                if(chain.getTokens() == null){
                                    continue;
                                }
                                for (NewCoinFormRequestAndBodyBean.Bean.Tokens token : chain.getTokens()) {
                                    // When logged out, every token gets tokenFlag 1 before it is
                                    // formatted. This changes the shared response objects, so the
                                    // flag carries over to later wallets on the same chain.
                                    if (!GlobalHelper.IS_LOGIN) {
                                        token.setTokenFlag(1);
                                    }
                                    NewCoinDBHelper.formatDB(createTag, uniquelyIdentifies, chain, token);

                                    CoinManageDBHelper.formatDB(chain, token, i, createTag);


                                }
                            }
                            // The current wallet's balances, once its rows exist.
                            if (createTag.equals(GlobalHelper.WalletID)) {
                                // Called on the pool thread once this wallet's rows have been
                                // formatted; it only starts the request, and the balances are
                                // written in that request's own callback.
                                getCoinBalance(uniquelyIdentifies, split[0]);
                            }
                        }

                        // restFlag becomes 0 only here, after the whole first pass, so the
                        // first-load steps are skipped on every later load.
                        if (restFlag == -1) {
                            //切换流程
                            NewCoinDBHelper.clearData();

                            CoinManageDBHelper.clearData();
                            restFlag = 0;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Runs in the same task after formatting, so the price request
                            // includes symbols added in this pass.
                            getCoinInformation();
                        }
                    });



                }

                @Override
                public void onFail(int code, String msg) {
                    // On failure, 1005 and then 1008 are posted, in that order, and the tables and
                    // restFlag stay unchanged.
                    EasyLog.print(msg);
                    EventBus.getDefault().post(new EventBusData(1005));
                    EventBus.getDefault().post(new EventBusData(1008));
                }

            });
        }
    }
}
