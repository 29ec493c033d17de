/*
 * Holds the app-wide wallet and display selection in volatile static fields. Each setter writes
 * the field and then mirrors the value into the default MMKV store, so initNetInformation can
 * restore the same state on the next start. initNetInformation should run before other code reads
 * these fields. The asset methods read coin rows through CoinManageDBHelper and scale balance
 * times price by the stored exchange rate.
 */
package com.obmevo.wallet.litpal.helper;

import android.text.TextUtils;

import com.obmevo.wallet.R;
import com.obmevo.wallet.app.AppApplication;
import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.litpal.db.CoinManageDB;
import com.obmevo.wallet.litpal.db.WalletDataDB;
import com.obmevo.wallet.other.AccountManage;
import com.obmevo.wallet.other.eth.utils.WalletDaoUtils;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Optional;

/**
 * 一些不适合做数据库存取的，暂时通用的全局变量
 * <p>
 * 用户界面的大多数应该和当前选择的钱包挂钩
 */
public class GlobalHelper {
    public volatile static String CURRENT_ADDRESS;
    public volatile static String CURRENT_FIAT_CLASS = "$";
    public volatile static double CURRENT_EXCHANGE_RATE_PROPORTION = 1;
    public volatile static boolean IS_GRID;
    //当前钱包id
    public volatile static String WalletID = "-";
    public volatile static String SELECT_CHAIN_NAME;
    public volatile static String SELECT_COIN;
    public volatile static String SELECT_NET_NAME;
    public volatile static String SELECT_CHAIN_SIMPLE;
    //是否全部
    public volatile static Boolean IS_ALL_NAME;
    //是否登陆了
    public volatile static boolean IS_LOGIN;
    /**
     * Written only by getAllCoinAssets, so it stays 0 until that method has run once.
     */
    public volatile static double TOTAL_VALUE;

    public static void refreshCurrentWallet(String walletId) {
        WalletID = walletId;
        MMKV.defaultMMKV().encode("WalletID", walletId);
    }

    public static void refreshCurrentFiatClass(String fiatClass) {
        CURRENT_FIAT_CLASS = fiatClass;
        MMKV.defaultMMKV().encode("fiatClass", fiatClass);
    }

    public static void refreshCurrentExchangeRateProportion(double exchangeRateProportion) {
        CURRENT_EXCHANGE_RATE_PROPORTION = exchangeRateProportion;
        MMKV.defaultMMKV().encode("exchangeRateProportion", exchangeRateProportion);
    }

    public static void refreshGrid(boolean isGrid) {
        IS_GRID = isGrid;
        MMKV.defaultMMKV().encode("isGrid", isGrid);
    }

    /**
     * Both SELECT_COIN and SELECT_NET_NAME take netName. IS_ALL_NAME is true only when chainName
     * equals the localized str_all text. After persisting, it posts EventBusData(1003);
     * setChainName and setSelectCoin change the same fields without posting.
     */
    public static void selectNetInformation(String chainName, String netName, String chainSimple) {
        SELECT_CHAIN_NAME = chainName;
        SELECT_COIN = netName;
        SELECT_NET_NAME = netName;
        SELECT_CHAIN_SIMPLE = chainSimple;
        IS_ALL_NAME = AppApplication.getInstance().getString(R.string.str_all).equals(chainName);
        MMKV.defaultMMKV().encode("selectChainName", chainName);
        MMKV.defaultMMKV().encode("selectChainSimple", chainSimple);
        MMKV.defaultMMKV().encode("selectCoin", netName);
        MMKV.defaultMMKV().encode("selectNetName", netName);
        MMKV.defaultMMKV().encode("isAllName", IS_ALL_NAME);
        EventBus.getDefault().post(new EventBusData(1003));
    }

    public static void setSelectCoin(String selectCoin) {
        SELECT_COIN = selectCoin;
        SELECT_NET_NAME = selectCoin;
        MMKV.defaultMMKV().encode("selectCoin", selectCoin);
        MMKV.defaultMMKV().encode("selectNetName", selectCoin);
    }

    public static void setChainName(String chainName, String chainSimple) {
        SELECT_CHAIN_NAME = chainName;
        SELECT_CHAIN_SIMPLE = chainSimple;
        IS_ALL_NAME = AppApplication.getInstance().getString(R.string.str_all).equals(chainName);
        MMKV.defaultMMKV().encode("selectChainName", chainName);
        MMKV.defaultMMKV().encode("selectChainSimple", chainSimple);
        MMKV.defaultMMKV().encode("isAllName", IS_ALL_NAME);

    }

    public static void setCurrentAddress(String currentAddress) {
        CURRENT_ADDRESS = currentAddress;
        MMKV.defaultMMKV().encode("currentAddress", currentAddress);
    }

    /**
     * When a key was never written, these fallbacks apply: the str_all text for the four selection
     * names, an empty address, IS_ALL_NAME true, WalletID "-", fiat "$", rate 1 and grid off.
     * IS_LOGIN is not stored but is taken from AccountManage.
     */
    public static void initNetInformation() {
        SELECT_CHAIN_NAME = MMKV.defaultMMKV().decodeString("selectChainName", AppApplication.getInstance().getString(R.string.str_all));
        SELECT_CHAIN_SIMPLE = MMKV.defaultMMKV().decodeString("selectChainSimple", AppApplication.getInstance().getString(R.string.str_all));
        SELECT_COIN = MMKV.defaultMMKV().decodeString("selectCoin", AppApplication.getInstance().getString(R.string.str_all));
        SELECT_NET_NAME = MMKV.defaultMMKV().decodeString("selectNetName", AppApplication.getInstance().getString(R.string.str_all));
        CURRENT_ADDRESS = MMKV.defaultMMKV().decodeString("currentAddress", "");
        IS_ALL_NAME = MMKV.defaultMMKV().decodeBool("isAllName", true);
        IS_LOGIN = AccountManage.getInstance().isLogin();
        WalletID = MMKV.defaultMMKV().decodeString("WalletID", "-");
        CURRENT_FIAT_CLASS = MMKV.defaultMMKV().decodeString("fiatClass", "$");
        CURRENT_EXCHANGE_RATE_PROPORTION = MMKV.defaultMMKV().decodeDouble("exchangeRateProportion", 1);
        IS_GRID = MMKV.defaultMMKV().decodeBool("isGrid", false);
    }

    /**
     * Sums balance × price × rate over every selected coin row and caches the total in
     * TOTAL_VALUE. For example, rows ("2", "3") and ("0.5", "10") at rate 7 give (6 + 5) × 7 = 77,
     * and an empty list gives 0. A null or non-numeric string makes Double.parseDouble throw
     * before anything is cached.
     */
    public static double getAllCoinAssets() { //计算当前选中钱包总资产
        double allAssets = 0;
        List<CoinManageDB> coinManageForm = CoinManageDBHelper.getCoinManageForm();
        for (CoinManageDB coinManageDB : coinManageForm) {
            allAssets = allAssets + Double.parseDouble(coinManageDB.getBalance()) * Double.parseDouble(coinManageDB.getPrice()) * CURRENT_EXCHANGE_RATE_PROPORTION;
        }
        TOTAL_VALUE = allAssets;
        return allAssets;
    }

    /**
     * Gives 0 when no row has this tag; otherwise it gives the same product for that one row and
     * leaves TOTAL_VALUE alone.
     */
    public static double getSingCoinAssets(String tag) { //计算单个币种的资产
        CoinManageDB selectTag = CoinManageDBHelper.getSelectTag(tag);
        double allAssets = 0;
        if (selectTag != null) {
            allAssets = Double.parseDouble(selectTag.getBalance()) * Double.parseDouble(selectTag.getPrice()) * CURRENT_EXCHANGE_RATE_PROPORTION;
        }
        return allAssets;
    }

    public static double getSingCoinTypeAssets(String tag) { //计算单个币种类型的资产
        List<CoinManageDB> coinManageForm = CoinManageDBHelper.getSelectCoinTypeForm(tag);
        double allAssets = 0;
        for (CoinManageDB coinManageDB : coinManageForm) {
            allAssets = allAssets + Double.parseDouble(coinManageDB.getBalance()) * Double.parseDouble(coinManageDB.getPrice()) * CURRENT_EXCHANGE_RATE_PROPORTION;
        }
        return allAssets;
    }

    /**
     * Joins the chain and the coin with a dash, e.g. "ETH" and "USDT" give "ETH-USDT", the same
     * shape NewCoinDBHelper.formatDB builds.
     */
    public static String getUniquelyIdentifies() { //获取独一无二标签
        return SELECT_CHAIN_NAME + "-" + SELECT_COIN;
    }



    public static void refreshCurrentAddress(CoinManageDB coinManageDB) {
        //根据主币获得地址
        List<WalletDataDB> basicWallet = WalletDBHelper.getBasicWallet();
        // Takes the first basic wallet whose net equals the coin's main name; with no match,
        // neither the address nor the current wallet changes.
        Optional<WalletDataDB> first = basicWallet.stream().filter(it -> it.getNet().equals(coinManageDB.getMainName())).findFirst();
        first.ifPresent(walletDB -> {
            //自动刷新地址
            setCurrentAddress(walletDB.getAddress());
            WalletDaoUtils.updateCurrent(walletDB.getUniquelyIdentifies());
        });
    }

    public static void refreshWalletName(String address, String name) {
        // Names are stored per address under "USER_NAME-" plus the address; getWalletName returns
        // del when nothing was saved.
        MMKV.defaultMMKV().encode("USER_NAME-" + address, name);
    }

    public static String getWalletName(String address, String del) {
        return MMKV.defaultMMKV().decodeString("USER_NAME-" + address, del);
    }

    /**
     * Appends the wallet count to the main-wallet text when at least one wallet exists, e.g. 3
     * wallets give the text followed by "3". An empty WalletID, a count of 0 or any exception
     * gives the bare text.
     */
    public static String getCurrentWalletIndexName() {
        try {
            if (TextUtils.isEmpty(WalletID)) {
                return AppApplication.getInstance().getString(R.string.str_main_wallet);
            } else {
                if (WalletDBHelper.getWalletSize() == 0) {
                    return "" + AppApplication.getInstance().getString(R.string.str_main_wallet);
                } else {
                    return AppApplication.getInstance().getString(R.string.str_main_wallet) + WalletDBHelper.getWalletSize();
                }
            }
        } catch (Exception e) {
            return AppApplication.getInstance().getString(R.string.str_main_wallet);
        }
    }
}
